/*
 * Runs Google sign-in for JavaScript through Credential Manager. signIn checks for a current
 * activity and the client id, then on the UI thread stores the promise in pending and a
 * CancellationSignal in cancellation before starting the request. GoogleAuthCallback reads and
 * clears those same fields when the result arrives. Because the check and the set happen on the
 * main thread and the callback comes on the main executor, only one request is open at a time.
 */
package com.dalvara.app

import android.content.MutableContextWrapper
import android.os.CancellationSignal

import androidx.core.content.ContextCompat
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption

class DalvaRaGoogleAuthModule(private val context: ReactApplicationContext) :
  ReactContextBaseJavaModule(context) {
  internal var pending: Promise? = null
  internal var cancellation: CancellationSignal? = null

  override fun getName() = "DalvaRaGoogleAuth"

  override fun getConstants(): Map<String, Any> {
    val id = context.resources.getIdentifier("default_web_client_id", "string", context.packageName)
    // getIdentifier returns 0 when the resource is absent, and webClientId is then an empty
    // string.
    return mapOf("webClientId" to if (id == 0) "" else context.getString(id))
  }

  override fun invalidate() {
    // On teardown the pending promise is dropped without being settled, and any open request is
    // cancelled.
    pending = null
    cancellation?.cancel()
    cancellation = null
    super.invalidate()
  }

  @ReactMethod
  fun signIn(clientId: String, promise: Promise) {
    val activity = context.currentActivity
    if (activity == null) {
      promise.reject("GOOGLE_ACTIVITY", "Open the app and try again.")
      return
    }
    if (!clientId.endsWith(".apps.googleusercontent.com")) {
      promise.reject("GOOGLE_CONFIG", "Google sign-up is not available yet. Use Mobile OTP.")
      return
    }

    activity.runOnUiThread {
      if (pending != null) {
        promise.reject("GOOGLE_BUSY", "Google sign-in is already open.")
        return@runOnUiThread
      }
      pending = promise
      val signal = CancellationSignal().also { cancellation = it }
      try {
        val option = GetSignInWithGoogleOption.Builder(clientId).build()
        val request = GetCredentialRequest.Builder().addCredentialOption(option).build()
        val manager = CredentialManager.create(context)
        val launchContext = MutableContextWrapper(activity)
        manager.getCredentialAsync(
          launchContext,
          request,
          signal,
          ContextCompat.getMainExecutor(context),
          GoogleAuthCallback(this),
        )
      } catch (error: Exception) {
        // A failure while building or starting the request resets both fields, so a later signIn
        // is not refused as busy.
        pending = null
        cancellation = null
        promise.reject("GOOGLE_SIGN_IN", "Could not open Google sign-in.", error)
      }
    }
  }
}
