/*
 * Plays one YouTube video inside a WebView, using the id passed in the "videoId" intent extra.
 * onCreate checks the id, builds a header with Back and Retry above an error line and the player,
 * then loads a small HTML page whose iframe embeds the video. The WebChromeClient and
 * hideCustomView share customView and customViewCallback: while a custom view is set, the normal
 * content is hidden, the window is fullscreen and applyInsets removes all padding.
 */
package com.dalvara.app

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowInsets
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

class DrawVideoActivity : Activity() {
  private lateinit var root: FrameLayout
  private lateinit var content: LinearLayout
  private var webView: WebView? = null
  private var customView: View? = null
  private var customViewCallback: WebChromeClient.CustomViewCallback? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val videoId = intent.getStringExtra("videoId") ?: ""
    // When the id check fails the activity finishes before any view is built, so the id
    // never reaches the HTML.
    if (!Regex("[a-zA-Z0-9_-]{11}").matches(videoId)) {
      finish()
      return
    }

    val density = resources.displayMetrics.density
    val brand = Color.rgb(7, 54, 101)

    root = FrameLayout(this)
    root.setOnApplyWindowInsetsListener { view, insets -> applyInsets(view, insets) }
    content = LinearLayout(this).apply {
      orientation = LinearLayout.VERTICAL
      setBackgroundColor(Color.WHITE)
    }
    root.addView(content, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

    val header = LinearLayout(this).apply {
      orientation = LinearLayout.HORIZONTAL
      gravity = Gravity.CENTER_VERTICAL
    }
    val back = Button(this).apply {
      text = "Back"
      isAllCaps = false
      this.textSize = 14f
      setBackgroundColor(Color.TRANSPARENT)
      setTextColor(brand)
      setOnClickListener { closeActivity(it) }
    }
    header.addView(back)
    header.addView(TextView(this).apply {
      text = "Draw video"
      this.textSize = 16f
      setTextColor(brand)
    }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
    val retry = Button(this).apply {
      text = "Retry"
      isAllCaps = false
      this.textSize = 14f
      setBackgroundColor(Color.TRANSPARENT)
      setTextColor(brand)
    }
    header.addView(retry)
    // Header height is 52 dp in pixels, for example 143 px at density 2.75.
    content.addView(header, LinearLayout.LayoutParams(MATCH_PARENT, (52 * density).toInt()))

    val error = TextView(this).apply {
      visibility = View.GONE
      this.textSize = 13f
      setPadding(16, 12, 16, 12)
    }
    content.addView(error)

    val player = WebView(this).apply {
      setBackgroundColor(Color.BLACK)
      settings.javaScriptEnabled = true
      settings.domStorageEnabled = true
      settings.allowFileAccess = false
      settings.allowContentAccess = false
      settings.mediaPlaybackRequiresUserGesture = true
      settings.setSupportMultipleWindows(false)
      webChromeClient = object : WebChromeClient() {
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
          // Only one custom view is held at a time, and a second request is declined at once so
          // its callback is not left waiting.
          if (customView != null) {
            callback.onCustomViewHidden()
            return
          }
          customView = view
          customViewCallback = callback
          content.visibility = View.GONE
          root.addView(view, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
          // With customView already set, this fresh inset pass makes applyInsets drop the root
          // padding, so the video covers the whole screen.
          window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
          root.requestApplyInsets()
        }

        override fun onHideCustomView() {
          hideCustomView()
        }
      }
      webViewClient = VideoWebViewClient(error)
    }
    webView = player
    // Height 0 with weight 1 lets the player take all the space left under the header and error
    // line.
    content.addView(player, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
    setContentView(root)
    root.requestApplyInsets()

    // The same package-based https origin is the page's base URL and the embed's origin parameter,
    // so the two agree.
    val origin = "https://${packageName}"
    // An iframe height of 56.25vw keeps a 16:9 frame, for example 225 px on a 400 px wide
    // viewport, held between 200 px and the viewport height.
    val html = """<!DOCTYPE html><html><head><meta name="viewport" content="width=device-width,initial-scale=1"><meta name="referrer" content="strict-origin-when-cross-origin"></head><body style="margin:0;background:#000;height:100vh;display:flex;align-items:center;justify-content:center;overflow:hidden"><iframe title="Draw video" style="border:0;width:100%;height:56.25vw;min-height:200px;max-height:100vh" src="https://www.youtube.com/embed/$videoId?playsinline=1&amp;origin=$origin" allow="autoplay;encrypted-media;picture-in-picture;fullscreen" referrerpolicy="strict-origin-when-cross-origin" allowfullscreen></iframe></body></html>"""
    retry.setOnClickListener { loadHtml(error, player, origin, html) }
    loadHtml(error, player, origin, html)
  }

  override fun onBackPressed() {
    if (customView != null) hideCustomView() else super.onBackPressed()
  }

  override fun onResume() {
    super.onResume()
    webView?.onResume()
  }

  override fun onPause() {
    webView?.onPause()
    super.onPause()
  }

  override fun onDestroy() {
    // The custom view is released before the WebView is removed and destroyed, and nulling webView
    // makes later webView?. calls do nothing.
    if (customView != null) hideCustomView()
    webView?.let { view ->
      content.removeView(view)
      view.stopLoading()
      view.destroy()
    }
    webView = null
    super.onDestroy()
  }

  private fun hideCustomView() {
    customView?.let(root::removeView)
    // customView is cleared before requestApplyInsets so that applyInsets pads the root by the
    // system bars again.
    customView = null
    content.visibility = View.VISIBLE
    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    root.requestApplyInsets()
    // The callback is taken and the field cleared before it is invoked, so a repeat call finds no
    // callback to fire a second time.
    val callback = customViewCallback
    customViewCallback = null
    callback?.onCustomViewHidden()
  }

  private fun loadHtml(error: TextView, view: WebView, origin: String, html: String) {
    // Retry reuses this path: the error line is hidden first, and VideoWebViewClient shows it
    // again only if the main frame fails again.
    error.visibility = View.GONE
    view.loadDataWithBaseURL("$origin/", html, "text/html", "UTF-8", null)
  }

  private fun closeActivity(v: View) = finish()

  // While a fullscreen video is shown the root takes no padding; otherwise it is padded by the system bars.
  private fun applyInsets(view: View, insets: WindowInsets): WindowInsets {
    if (customView != null) {
      view.setPadding(0, 0, 0, 0)
      return insets
    }
    // API 30 and later read system-bar insets by type, and older releases use the
    // systemWindowInset values.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      val bars = insets.getInsets(WindowInsets.Type.systemBars())
      view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
    } else {
      view.setPadding(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, insets.systemWindowInsetBottom)
    }
    return insets
  }
}
