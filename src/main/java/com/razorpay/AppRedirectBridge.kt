/*
 * Holds at most one pending callback URI under a lock; consumeCallback hands it out once, then
 * clears it.
 */
package com.razorpay

object AppRedirectBridge {
  private var pendingCallback: String? = null

  @Synchronized
  fun saveCallback(uri: String) {
    pendingCallback = uri
  }

  @Synchronized
  fun consumeCallback(): String? {
    val current = pendingCallback
    pendingCallback = null
    return current
  }

  @Synchronized
  fun clear() {
    pendingCallback = null
  }
}
