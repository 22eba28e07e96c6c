/*
 * Drives the BiometricAuth module of a running test app through Robolectric's biometric and
 * keyguard shadows. device() sets what the biometric manager reports and whether a secure lock
 * screen exists. authenticate and simplePrompt then show a prompt, which the tests end with
 * success or an error, and settled() waits for the result. Each case checks the exact map the
 * module gives, including when there is no credential, no prompt to cancel or no activity.
 */
package com.zenvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Looper;

import com.dalvara.app.RecordingPromise;
import com.dalvara.app.RunningApp;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BiometricAuthTest {
  /**
   * Messages the module gives for a user cancel and for both lockout errors.
   */
  private static final String CANCELLED = "User cancelled the authentication";
  private static final String LOCKED = "Too many failed attempts. Unlock your phone with PIN/Pattern to re-enable biometrics.";

  /**
   * A status matching none of the mapped errors, so it must fall to the unknown branch.
   */
  private static final int UNKNOWN_STATUS = 5;

  /**
   * Captured at construction so that restoreSdk can put the real level back after a test rewrites
   * the static field.
   */
  private final int sdk = Build.VERSION.SDK_INT;
  private final RunningApp app = new RunningApp();
  private final BiometricAuth module = app.find("BiometricAuth");
  /**
   * Shadow of the activity's BiometricManager; device() writes to it.
   */
  private final ShadowBiometricManager sensors = Shadow.extract(app.activity.getSystemService(BiometricManager.class));

  @After
  public void restoreSdk() {
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
  }

  /** The device has biometrics in the state that canAuthenticate gives (0: enrolled). */
  private void device(int state, boolean secureLockScreen) {
    sensors.setCanAuthenticate(true);
    // State 0 stands for enrolled and becomes BIOMETRIC_STRONG. Any other state is stored as the
    // authenticator type itself, and the error cases below expect the module to report exactly
    // that code.
    sensors.setAuthenticatorType(state == 0 ? BiometricManager.Authenticators.BIOMETRIC_STRONG : state);
    shadowOf(app.activity.getSystemService(KeyguardManager.class)).setIsDeviceSecure(secureLockScreen);
  }

  /** Waits for the promise: prompt callbacks may come on another thread, then post to the main looper. */
  private static Map<String, Object> settled(RecordingPromise promise) throws InterruptedException {
    // At most 500 rounds of idling the main looper and sleeping 2 ms, so a promise gets at least a
    // second of sleeps before the loop stops.
    for (int i = 0; i < 500 && !promise.settled; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(2);
    }
    // Fails the test here rather than passing an unsettled promise on to the assertions.
    assertTrue(promise.settled);
    return promise.map();
  }

  private RecordingPromise authenticate() {
    RecordingPromise promise = new RecordingPromise();
    module.authenticate(promise);
    // Idling runs anything posted to the main looper, so a prompt shown from there exists before
    // the test reads the shadow.
    shadowOf(Looper.getMainLooper()).idle();
    return promise;
  }

  private RecordingPromise simplePrompt(WritableMap options) {
    RecordingPromise promise = new RecordingPromise();
    module.simplePrompt(options, promise);
    shadowOf(Looper.getMainLooper()).idle();
    return promise;
  }

  private Map<String, Object> isSensorAvailable() {
    RecordingPromise promise = new RecordingPromise();
    module.isSensorAvailable(promise);
    // Read at once without idling: the availability check is expected to settle synchronously.
    return promise.map();
  }

  @Test
  public void reportsTheSensor() {
    device(0, true);
    assertEquals(Map.of("available", true, "biometryType", "Fingerprint"), isSensorAvailable());
  }

  @Test
  public void reportsFaceWhenOnlyWeakBiometricsAuthenticate() {
    device(0, true);
    // Without the fingerprint feature and with SDK_INT forced to Q, the same enrolled state
    // reports Face Recognition instead of Fingerprint.
    shadowOf(app.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, false);
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
    assertEquals(Map.of("available", true, "biometryType", "Face Recognition"), isSensorAvailable());
  }

  @Test
  public void reportsEachSensorError() {
    Object[][] cases = {
        {BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED, "BIOMETRIC_ERROR_NONE_ENROLLED"},
        {BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE, "BIOMETRIC_ERROR_NO_HARDWARE"},
        {BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE, "BIOMETRIC_ERROR_HW_UNAVAILABLE"},
        {UNKNOWN_STATUS, "UNKNOWN_ERROR"}};
    for (Object[] c : cases) {
      device((int) c[0], true);
      assertEquals(Map.of("available", false, "error", c[1]), isSensorAvailable());
    }
  }

  @Test
  public void getBiometricTypeReportsEachCase() {
    Object[][] cases = {
        {0, "biometryType", "Biometrics available"},
        {BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED, "error", "No biometric credentials enrolled"},
        {BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE, "error", "No biometric hardware available"},
        {BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE, "error", "Biometric hardware is currently unavailable"},
        {UNKNOWN_STATUS, "error", "Unknown biometric status"}};
    for (Object[] c : cases) {
      device((int) c[0], true);
      RecordingPromise promise = new RecordingPromise();
      module.getBiometricType(promise);
      // c[0].equals(0) compares boxed Integers, so only the enrolled case expects available true
      // and every error case expects false.
      assertEquals(Map.of("available", c[0].equals(0), c[1], c[2]), promise.map());
    }
  }

  @Test
  public void authenticateResolvesSuccess() throws Exception {
    device(0, true);
    RecordingPromise promise = authenticate();
    assertEquals("Biometric Authentication", ShadowBiometricPrompt.getCurrentPrompt().getTitle());
    ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
    assertEquals(Map.of("success", true, "message", "Authentication succeeded"), settled(promise));
  }

  @Test
  public void authenticateMapsCancelLockoutAndOtherErrors() throws Exception {
    Object[][] cases = {
        {BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, CANCELLED},
        {BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT, LOCKED},
        {BiometricPrompt.BIOMETRIC_ERROR_TIMEOUT, "Timed out"}};
    for (Object[] c : cases) {
      device(0, true);
      RecordingPromise promise = authenticate();
      // Every case passes Timed out as the system text. The timeout case shows that other errors
      // hand that text through, while cancel and lockout replace it.
      ShadowBiometricPrompt.authenticateCurrentSessionWithError((int) c[0], "Timed out");
      assertEquals(Map.of("success", false, "error", c[1]), settled(promise));
    }
  }

  @Test
  public void code14WithoutBiometricsOrASecureLockScreen() throws Exception {
    device(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED, false);
    // No enrolled biometrics and no secure lock screen leave nothing to authenticate with, so
    // authenticate and simplePrompt both give this same map, code 14 included.
    Map<String, Object> expected = Map.of("success", false, "code", 14,
        "error", "No authentication method found. Please set up security in device settings.");
    assertEquals(expected, settled(authenticate()));
    WritableMap options = Arguments.createMap();
    options.putString("promptMessage", "Confirm payment");
    assertEquals(expected, settled(simplePrompt(options)));
  }

  @Test
  public void simplePromptTakesCancelTextOrDeviceCredential() throws Exception {
    device(0, true);
    WritableMap options = Arguments.createMap();
    options.putString("promptMessage", "Confirm payment");
    options.putString("cancelButtonText", "Not now");
    RecordingPromise promise = simplePrompt(options);
    BiometricPrompt prompt = ShadowBiometricPrompt.getCurrentPrompt();
    assertEquals("Confirm payment", prompt.getTitle());
    assertEquals("Not now", prompt.getNegativeButtonText());
    // Unlike authenticate, simplePrompt's error map also carries the error code.
    ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Locked");
    assertEquals(Map.of("success", false, "error", LOCKED, "code", BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT), settled(promise));

    // The same options plus allowDeviceCredentials: the negative button goes away although
    // cancelButtonText is still set, and DEVICE_CREDENTIAL joins the allowed authenticators.
    options.putBoolean("allowDeviceCredentials", true);
    promise = simplePrompt(options);
    prompt = ShadowBiometricPrompt.getCurrentPrompt();
    assertEquals(null, prompt.getNegativeButtonText());
    assertTrue((prompt.getAllowedAuthenticators() & BiometricManager.Authenticators.DEVICE_CREDENTIAL) != 0);
    ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
    assertEquals(true, settled(promise).get("success"));
  }

  @Test
  public void cancelAuthenticationCancelsTheLastPrompt() throws Exception {
    RecordingPromise cancel = new RecordingPromise();
    // With no prompt shown yet, cancelling gives success false with a message instead of failing.
    module.cancelAuthentication(cancel);
    assertEquals(Map.of("success", false, "message", "No active biometric prompt"), cancel.map());

    device(0, true);
    RecordingPromise promise = authenticate();
    cancel = new RecordingPromise();
    // Cancelling the prompt that authenticate opened reports success for the cancel call and
    // settles the pending authentication as a failure.
    module.cancelAuthentication(cancel);
    assertEquals(Map.of("success", true, "message", "Authentication cancelled"), cancel.map());
    assertEquals(false, settled(promise).get("success"));
  }

  @Test
  public void rejectsWithoutAnActivity() {
    device(0, true);
    // After destroy the module is expected to have no current activity and to reject with code
    // ACTIVITY_NULL.
    app.controller.pause().stop().destroy();
    assertEquals("ACTIVITY_NULL", authenticate().code);
  }
}
