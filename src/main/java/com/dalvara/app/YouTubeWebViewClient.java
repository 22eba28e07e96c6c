/*
 * Keeps the embedded player's navigation within an allowed set of https hosts and cancels every
 * other navigation.
 */
package com.dalvara.app;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class YouTubeWebViewClient extends WebViewClient {
  YouTubeWebViewClient() {}

  // Only https navigation to the YouTube and Google sign-in hosts stays inside the WebView.
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    Uri url = request.getUrl();
    return !"https".equals(url.getScheme())
        || !("www.youtube.com".equals(url.getHost())
            || "www.youtube-nocookie.com".equals(url.getHost())
            || "accounts.google.com".equals(url.getHost()));
  }
}
