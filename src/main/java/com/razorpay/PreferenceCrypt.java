/*
 * Encrypts and decrypts preference strings with an AES-256-GCM key kept in the Android Keystore
 * under one fixed alias. encrypt creates the key on first use and returns a JSON record holding
 * the version, the Base64 IV, the Base64 ciphertext and the SDK version when it is given. decrypt
 * reads that record back and only looks up an existing key. Both build the same associated data,
 * so a record opens only under the preference key and SDK version it was written with.
 */
package com.razorpay;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONArray;
import org.json.JSONObject;

final class PreferenceCrypt {
	private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
	private static final String KEY_ALIAS = "com.razorpay.sdk.preferences.v1";
	private static final int ENCRYPTION_VERSION = 1;

	private PreferenceCrypt() {}

	/**
	 * Loading with null parameters initialises the Keystore provider; with createIfMissing false a
	 * missing alias throws rather than generating a new key that could not open old records.
	 */
	private static synchronized SecretKey getOrCreateKey(boolean createIfMissing) throws Exception {
		KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
		keyStore.load(null);
		if (keyStore.containsAlias(KEY_ALIAS))
			return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
		if (!createIfMissing)
			throw new GeneralSecurityException("Preference key unavailable");

		KeyGenerator keyGenerator = KeyGenerator.getInstance(
			KeyProperties.KEY_ALGORITHM_AES,
			ANDROID_KEY_STORE
		);
		KeyGenParameterSpec parameters = new KeyGenParameterSpec.Builder(
			KEY_ALIAS,
			KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
		).setBlockModes(KeyProperties.BLOCK_MODE_GCM)
			.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
			.setKeySize(256)
			.setRandomizedEncryptionRequired(true)
			.build();
		keyGenerator.init(parameters);
		return keyGenerator.generateKey();
	}

	static JSONObject encrypt(String prefsKey, String value, String sdkVersion) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey(true));
		cipher.updateAAD(buildAad(prefsKey, sdkVersion));

		JSONObject result = new JSONObject();
		result.put("encryption_version", ENCRYPTION_VERSION);
		result.put("iv", Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP));
		result.put("data", Base64.encodeToString(
			cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)),
			Base64.NO_WRAP
		));
		if (sdkVersion != null) result.put("sdk_version", sdkVersion);
		return result;
	}

	static String decrypt(String prefsKey, JSONObject encrypted) throws Exception {
		if (encrypted.getInt("encryption_version") != ENCRYPTION_VERSION)
			throw new GeneralSecurityException("Unknown preference format");

		String sdkVersion = encrypted.has("sdk_version") ?
			encrypted.getString("sdk_version") : null;
		byte[] iv = Base64.decode(encrypted.getString("iv"), Base64.NO_WRAP);
		// Keystore GCM produces 12-byte IVs, so any other length marks a malformed record; the 128
		// below is the tag length in bits.
		if (iv.length != 12)
			throw new GeneralSecurityException("Invalid preference IV");
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(false), new GCMParameterSpec(128, iv));
		cipher.updateAAD(buildAad(prefsKey, sdkVersion));
		// doFinal verifies the tag, so altered data or a different prefsKey or sdkVersion fails
		// with AEADBadTagException.
		byte[] decoded = cipher.doFinal(Base64.decode(encrypted.getString("data"), Base64.NO_WRAP));
		return new String(decoded, StandardCharsets.UTF_8);
	}

	// Binds the ciphertext to the format version, preference key and SDK version.
	private static byte[] buildAad(String prefsKey, String sdkVersion) {
		return new JSONArray()
			.put(ENCRYPTION_VERSION)
			.put(prefsKey)
			.put(sdkVersion == null ? JSONObject.NULL : sdkVersion)
			.toString()
			.getBytes(StandardCharsets.UTF_8);
	}
}
