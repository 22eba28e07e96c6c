/*
 * Completes the request started by DalvaRaGoogleAuthModule.signIn by settling the promise held
 * in the module's pending field.
 */
package com.dalvara.app

import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential

class GoogleAuthCallback(
  private val module: DalvaRaGoogleAuthModule,
) : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
  override fun onResult(result: GetCredentialResponse) {
    // With no pending promise, as after invalidate, the result is ignored, and both fields are
    // cleared before settling so the next signIn is accepted.
    val promise = module.pending ?: return
    module.pending = null
    module.cancellation = null
    try {
      val credential = result.credential
      // Only a CustomCredential of the Google ID token type is accepted, and anything else becomes
      // the GOOGLE_TOKEN rejection below.
      if (
        credential !is CustomCredential ||
          credential.type != "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
      ) {
        throw IllegalStateException("Unexpected Google credential")
      }
      promise.resolve(
        GoogleIdTokenCredential.createFrom(credential.data).idToken,
      )
    } catch (error: Exception) {
      promise.reject("GOOGLE_TOKEN", "Google verification did not finish. Try again.", error)
    }
  }

  override fun onError(error: GetCredentialException) {
    val promise = module.pending ?: return
    module.pending = null
    module.cancellation = null
    // The user's cancellation resolves with null instead of rejecting, and every other error rejects
    // with GOOGLE_SIGN_IN.
    if (error is GetCredentialCancellationException) {
      promise.resolve(null)
    } else {
      promise.reject("GOOGLE_SIGN_IN", "Google sign-in could not finish. Try again or use Mobile OTP.", error)
    }
  }
}
