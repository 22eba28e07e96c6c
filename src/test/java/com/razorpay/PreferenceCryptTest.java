/*
 * Runs preference encryption under Robolectric with a keystore provider installed before each
 * test. encrypt yields a JSON record of format version, SDK version, Base64 IV and data. decrypt
 * returns the text only when the preference name and the recorded SDK version match, and it must
 * fail rather than create a key that is missing.
 */
package com.razorpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.util.Base64;

import device.AndroidKeyStoreProvider;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceCryptTest {
  @Before
  public void installKeyStore() {
    // Each test gets a fresh provider for encrypt to create its key in.
    AndroidKeyStoreProvider.install();
  }

  @Test
  public void encryptsAndDecryptsAPreference() throws Exception {
    JSONObject encrypted = PreferenceCrypt.encrypt("session_token", "tok_123", "1.6.41");
    assertEquals(1, encrypted.getInt("encryption_version"));
    assertEquals("1.6.41", encrypted.getString("sdk_version"));
    assertEquals(12, Base64.decode(encrypted.getString("iv"), Base64.NO_WRAP).length);
    assertFalse(encrypted.getString("data").contains("tok_123"));
    assertEquals("tok_123", PreferenceCrypt.decrypt("session_token", encrypted));
  }

  @Test
  public void refusesAnotherKeyVersionIvOrFormat() throws Exception {
    JSONObject encrypted = PreferenceCrypt.encrypt("session_token", "tok_123", "1.6.41");
    // A record decrypts only under the preference name it was made for.
    assertThrows(GeneralSecurityException.class, () -> PreferenceCrypt.decrypt("other_pref", encrypted));
    // Changing or removing sdk_version also fails, so the recorded version is checked, not just
    // stored.
    JSONObject otherSdk = new JSONObject(encrypted.toString()).put("sdk_version", "1.6.42");
    assertThrows(GeneralSecurityException.class, () -> PreferenceCrypt.decrypt("session_token", otherSdk));
    JSONObject noSdk = new JSONObject(encrypted.toString());
    noSdk.remove("sdk_version");
    assertThrows(GeneralSecurityException.class, () -> PreferenceCrypt.decrypt("session_token", noSdk));
    JSONObject unknown = new JSONObject(encrypted.toString()).put("encryption_version", 2);
    assertEquals("Unknown preference format",
        assertThrows(GeneralSecurityException.class, () -> PreferenceCrypt.decrypt("session_token", unknown)).getMessage());
    // A 16-byte IV, where encrypt wrote 12, fails with its own message.
    JSONObject badIv = new JSONObject(encrypted.toString()).put("iv", Base64.encodeToString(new byte[16], Base64.NO_WRAP));
    assertEquals("Invalid preference IV",
        assertThrows(GeneralSecurityException.class, () -> PreferenceCrypt.decrypt("session_token", badIv)).getMessage());
  }

  @Test
  public void decryptNeverCreatesTheKey() throws Exception {
    // A null SDK version still round-trips.
    JSONObject encrypted = PreferenceCrypt.encrypt("session_token", "tok_123", null);
    assertEquals("tok_123", PreferenceCrypt.decrypt("session_token", encrypted));
    // Reinstalling is expected to drop the key that encrypt made. decrypt must then report it
    // unavailable and leave the alias absent, so it only looks keys up.
    AndroidKeyStoreProvider.install();
    assertEquals("Preference key unavailable",
        assertThrows(GeneralSecurityException.class, () -> PreferenceCrypt.decrypt("session_token", encrypted)).getMessage());
    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
    keyStore.load(null);
    assertFalse(keyStore.containsAlias("com.razorpay.sdk.preferences.v1"));
  }
}
