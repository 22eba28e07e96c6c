/*
 * Gives React Native a method that reports whether the soft keyboard is showing and how much of a
 * given view it covers, in density-independent pixels. The work runs on the UI thread. The promise
 * resolves with null when there is no current activity, no view for the tag, or no root window
 * insets. Any exception rejects it with code CHAT_LAYOUT.
 */
package com.dalvara.app

import android.graphics.Rect
import android.os.Build

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.uimanager.UIManagerHelper

class ChatKeyboardLayoutModule(private val context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
  override fun getName() = "ChatKeyboardLayout"

  @ReactMethod
  fun measure(tag: Int, promise: Promise) {
    UiThreadUtil.runOnUiThread {
      try {
        val activity = context.currentActivity
        if (activity == null) {
          promise.resolve(null)
          return@runOnUiThread
        }

        val composer = UIManagerHelper.getUIManagerForReactTag(context, tag)?.resolveView(tag)
        if (composer == null) {
          promise.resolve(null)
          return@runOnUiThread
        }

        val insets = ViewCompat.getRootWindowInsets(activity.window.decorView)
        if (insets == null) {
          promise.resolve(null)
          return@runOnUiThread
        }

        // When the keyboard is not visible, overlap is reported as 0 whatever the positions are.
        val visible = insets.isVisible(WindowInsetsCompat.Type.ime())
        val position = IntArray(2)
        // position[1] is the view's top in screen coordinates, on the same axis as keyboardTop.
        composer.getLocationOnScreen(position)

        // Screen y coordinate where the keyboard begins
        val keyboardTop =
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and later, the window's bottom edge minus the IME inset gives the
            // keyboard top. Older versions use the bottom of the visible display frame instead.
            val bounds = activity.windowManager.currentWindowMetrics.bounds
            bounds.bottom - insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
          } else {
            val frame = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(frame)
            frame.bottom
          }

        // Pixels of the view hidden behind the keyboard, clamped to the view's height
        val overlap = if (visible) (position[1] + composer.height - keyboardTop).coerceIn(0, composer.height) else 0
        // Dividing by density turns pixels into dp. With a top of 1800, a height of 200 and
        // keyboardTop at 1900, overlap is 100 px, which resolves as 40.0 at density 2.5.
        val density = context.resources.displayMetrics.density
        promise.resolve(Arguments.createMap().apply {
          putBoolean("visible", visible)
          putDouble("overlap", overlap.toDouble() / density)
        })
      } catch (error: Exception) {
        promise.reject("CHAT_LAYOUT", error)
      }
    }
  }
}
