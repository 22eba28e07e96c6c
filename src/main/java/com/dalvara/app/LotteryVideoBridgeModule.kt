/*
 * Gives JavaScript an openDrawVideo call that checks a video id, starts DrawVideoActivity with it
 * and settles the promise with the outcome.
 */
package com.dalvara.app

import android.content.Intent

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class LotteryVideoBridgeModule(private val context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
  override fun getName() = "LotteryVideoBridge"

  @ReactMethod
  fun openDrawVideo(videoId: String, promise: Promise) {
    if (!Regex("[a-zA-Z0-9_-]{11}").matches(videoId)) {
      promise.reject("INVALID_VIDEO", "Invalid video")
      return
    }
    try {
      // NEW_TASK is needed because the start comes from the application context rather than an
      // Activity, and the promise resolves once the start call returns, not when playback begins.
      context.startActivity(Intent(context, DrawVideoActivity::class.java)
        .putExtra("videoId", videoId)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
      promise.resolve(true)
    } catch (error: Exception) {
      promise.reject("VIDEO_ERROR", error)
    }
  }
}
