/*
 * Decrypts an "iv"/"data" JSON payload by trying each legacy key in turn, moving on when a key
 * yields BadPaddingException.
 */
package com.razorpay;

import javax.crypto.AEADBadTagException;
import javax.crypto.BadPaddingException;

import org.json.JSONObject;

final class LegacyPreferenceCrypt {
	private static final String[] LEGACY_KEYS = {"LEGACY_PREFERENCE_KEY_PLACEHOLDER"};

	private LegacyPreferenceCrypt() {}

	static String decrypt(JSONObject encrypted) throws Exception {
		String data = encrypted.getString("data");
		String iv = encrypted.getString("iv");
		for (String legacyKey : LEGACY_KEYS) {
			try {
				return new CryptLib().decrypt(data, legacyKey, iv);
			} catch (BadPaddingException ignored) {
			}
		}
		// Using the GCM tag failure type makes CryptoErrorReporter classify this as
		// authentication_failed.
		throw new AEADBadTagException("No matching legacy preference key");
	}
}
