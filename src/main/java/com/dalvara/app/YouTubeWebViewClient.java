/*
 * Keeps the embedded player's navigation within an allowed set of https hosts and cancels every
 * other navigation.
 */
package com.dalvara.app;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;

public final class YouTubeWebViewClient extends WebViewClient {
  YouTubeWebViewClient() {}

  // Only https navigation to the YouTube and Google sign-in hosts stays inside the WebView.
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    Uri url = request.getUrl();
    return !Intrinsics.areEqual(url.getScheme(), "https")
        || !(Intrinsics.areEqual(url.getHost(), "www.youtube.com")
            || Intrinsics.areEqual(url.getHost(), "www.youtube-nocookie.com")
            || Intrinsics.areEqual(url.getHost(), "accounts.google.com"));
  }
}
