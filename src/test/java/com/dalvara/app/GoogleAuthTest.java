/*
 * Tests the Google sign-in module against a shadowed credential manager whose account the tests
 * set. signIn starts a request and returns its promise; idle() runs the main looper so the
 * shadow's answer arrives, while GoogleAuthCallback built on the module hands it a result or error
 * directly. The module keeps one open request at a time, which invalidate drops.
 */
package com.dalvara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.exceptions.GetCredentialUnknownException;

import device.ShadowCredentialManager;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCredentialManager.class)
public class GoogleAuthTest {
  private final RunningApp app = new RunningApp();
  private final DalvaRaGoogleAuthModule module = app.find("DalvaRaGoogleAuth");
  /**
   * Read from the module's own constants, so sign-in calls use the client id the module accepts.
   */
  private final String webClientId = (String) module.getConstants().get("webClientId");

  private RecordingPromise signIn(String clientId) {
    RecordingPromise promise = new RecordingPromise();
    module.signIn(clientId, promise);
    return promise;
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void signInResolvesTheAccountsGoogleIdToken() throws Exception {
    assertEquals("000000000000-placeholder.apps.googleusercontent.com", webClientId);
    ShadowCredentialManager.setAccount("player@example.com");
    RecordingPromise promise = signIn(webClientId);
    idle();
    // The resolved value is a dot-separated token whose middle segment is URL-safe Base64 JSON
    // claims, decoded here to check audience and email.
    String claims = ((String) promise.value).split("\\.")[1];
    JSONObject token = new JSONObject(new String(Base64.decode(claims, Base64.URL_SAFE), StandardCharsets.UTF_8));
    assertEquals(webClientId, token.getString("aud"));
    assertEquals("player@example.com", token.getString("email"));
  }

  @Test
  public void refusesAnotherClientIdOrAMissingActivity() {
    // Both refusals settle synchronously, without idling the looper.
    assertEquals("GOOGLE_CONFIG", signIn("123456").code);
    app.controller.pause().stop().destroy();
    assertEquals("GOOGLE_ACTIVITY", signIn(webClientId).code);
  }

  @Test
  public void oneRequestAtATimeAndTheUsersCancelResolvesNull() {
    // With no account set, the shadowed request ends as the user's cancel, which resolves null
    // with no error code.
    ShadowCredentialManager.setAccount(null);
    RecordingPromise first = signIn(webClientId);
    // Refused at once while the first request is still open.
    assertEquals("GOOGLE_BUSY", signIn(webClientId).code);
    idle();
    assertTrue(first.settled);
    assertNull(first.value);
    assertNull(first.code);
  }

  @Test
  public void anotherCredentialOrErrorRejects() {
    GoogleAuthCallback callback = new GoogleAuthCallback(module);
    RecordingPromise promise = signIn(webClientId);
    // The callback settles the pending request synchronously; a password credential is not a
    // Google ID token, and a credential error maps to GOOGLE_SIGN_IN. The first rejection clears
    // the open request, so the second signIn is not busy.
    callback.onResult(new GetCredentialResponse(new PasswordCredential("player", "secret")));
    assertEquals("GOOGLE_TOKEN", promise.code);
    promise = signIn(webClientId);
    callback.onError(new GetCredentialUnknownException("broken"));
    assertEquals("GOOGLE_SIGN_IN", promise.code);
  }

  @Test
  public void invalidateCancelsTheOpenRequest() {
    ShadowCredentialManager.setAccount("player@example.com");
    RecordingPromise promise = signIn(webClientId);
    // After invalidate, a late callback result and the shadow's answer are both dropped, leaving
    // the old promise unsettled, and a new request is accepted.
    module.invalidate();
    new GoogleAuthCallback(module).onResult(new GetCredentialResponse(new PasswordCredential("player", "secret")));
    idle();
    assertFalse(promise.settled);
    RecordingPromise next = signIn(webClientId);
    idle();
    assertTrue(next.value instanceof String);
  }
}
