/*
 * Stand-in for the Google account on the device, a sign-in service: a Robolectric shadow of the
 * framework CredentialManager (which exists under Robolectric but never answers). It answers a
 * Sign in with Google request with a Google ID token credential for the account it holds, made
 * from the request, or, with no account, with the user's cancellation. The token is an unsigned
 * JWT: Google's signature can't be made here.
 */
package device;

import android.content.Context;
import android.credentials.Credential;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;
import android.util.Base64;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = android.credentials.CredentialManager.class, minSdk = 34)
public class ShadowCredentialManager {
  private static String account;

  /** The Google account signed in on the device; null has the user cancel. */
  public static void setAccount(String email) {
    account = email;
  }

  @Implementation
  protected void getCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
      Executor executor, OutcomeReceiver<GetCredentialResponse, GetCredentialException> callback) {
    executor.execute(() -> {
      if (cancellationSignal != null && cancellationSignal.isCanceled()) return;
      if (account == null) {
        callback.onError(new GetCredentialException(GetCredentialException.TYPE_USER_CANCELED, "The user cancelled"));
        return;
      }
      for (CredentialOption option : request.getCredentialOptions()) {
        String subtype = option.getCredentialRetrievalData().getString(GoogleIdTokenCredential.BUNDLE_KEY_GOOGLE_ID_TOKEN_SUBTYPE);
        if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_SIWG_CREDENTIAL.equals(subtype)) {
          GetSignInWithGoogleOption google = GetSignInWithGoogleOption.createFrom(option.getCredentialRetrievalData());
          GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
              .setId(account)
              .setIdToken(idToken(google.getServerClientId(), google.getNonce()))
              .build();
          callback.onResult(new GetCredentialResponse(new Credential(credential.getType(), credential.getData())));
          return;
        }
      }
      callback.onError(new GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "No Google account request"));
    });
  }

  private static String idToken(String audience, String nonce) {
    try {
      JSONObject claims = new JSONObject().put("iss", "https://accounts.google.com").put("aud", audience)
          .put("sub", account).put("email", account).put("nonce", nonce);
      return encode(new JSONObject().put("alg", "none")) + "." + encode(claims) + ".";
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String encode(JSONObject json) {
    return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8),
        Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
  }
}
