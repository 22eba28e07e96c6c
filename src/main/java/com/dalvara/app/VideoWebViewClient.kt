/*
 * Guards the draw-video WebView by keeping navigation on a few HTTPS hosts and by reporting
 * main-page failures through the shared error TextView.
 */
package com.dalvara.app

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

class VideoWebViewClient(private val errorView: TextView) : WebViewClient() {
  // Only HTTPS navigation to the YouTube and Google sign-in hosts stays inside the player.
  override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
    val uri = request.url
    // Returning true drops the navigation entirely, so a blocked link opens nowhere.
    return uri.scheme != "https" || (uri.host != "www.youtube.com" && uri.host != "www.youtube-nocookie.com" && uri.host != "accounts.google.com")
  }

  override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
    // Failures of subresources or the embedded iframe are ignored, and only the main document
    // shows the Retry message.
    if (request.isForMainFrame) {
      errorView.text = "Video could not load. Check your connection and tap Retry."
      errorView.visibility = View.VISIBLE
    }
  }
}
