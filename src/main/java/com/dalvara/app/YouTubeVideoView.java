/*
 * Hosts a WebView that plays one YouTube embed chosen by setVideoId and manages its fullscreen
 * mode. setVideoId checks the ID and loads a small HTML page holding the embed iframe, while the
 * chrome client's show and hide callbacks route into enterFullscreen and exitFullscreen. Entering
 * fullscreen records the activity's orientation, system UI and window flags, then moves the video
 * into a black container over the decor view with a close button and back handler; exitFullscreen
 * undoes each step. React host lifecycle events resume, pause or destroy the WebView, and once
 * released every entry point returns early.
 */
package com.dalvara.app;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.Objects;

public final class YouTubeVideoView extends FrameLayout implements LifecycleEventListener {

  private final ThemedReactContext reactContext;
  private final WebView webView;
  /**
   * Set once by destroyWebView and never cleared, so after release the view ignores every later
   * call.
   */
  private boolean released;
  /**
   * Holds the last requested ID even when it failed validation; reloadFullscreen only checks that
   * it is non-null.
   */
  private String videoId;

  /**
   * fullscreenView and fullscreenLayout are non-null only while fullscreen is showing, and a
   * non-null layout blocks a second entry.
   */
  private View fullscreenView;
  private LinearLayout fullscreenLayout;
  /**
   * Starts unspecified and is overwritten by enterFullscreen before exitFullscreen can ever read
   * it.
   */
  private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
  /**
   * These saved values capture the window state before fullscreen so that exitFullscreen can put
   * it back exactly.
   */
  private int savedSystemUiVisibility;
  private boolean savedKeepScreenOn;
  private boolean savedFullscreenFlag;
  private WebChromeClient.CustomViewCallback customViewCallback;
  private OnBackPressedCallback backHandler;

  public YouTubeVideoView(ThemedReactContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
    this.webView = new WebView(reactContext);

    setBackgroundColor(Color.BLACK);
    webView.setBackgroundColor(Color.BLACK);

    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setAllowFileAccess(false);
    settings.setAllowContentAccess(false);
    // Lets the embed start on its own, matching the autoplay=1 parameter in the generated iframe
    // URL.
    settings.setMediaPlaybackRequiresUserGesture(false);
    settings.setSupportMultipleWindows(false);

    webView.setVerticalScrollBarEnabled(false);
    webView.setHorizontalScrollBarEnabled(false);
    webView.setWebChromeClient(
        new WebChromeClient() {
          @Override
          public void onShowCustomView(View view, CustomViewCallback callback) {
            // When fullscreen is refused, the callback is told at once that the custom view is
            // hidden, so the player does not stay waiting in a fullscreen state.
            if (!enterFullscreen(view, callback)) {
              callback.onCustomViewHidden();
            }
          }

          @Override
          public void onHideCustomView() {
            exitFullscreen();
          }
        });
    webView.setWebViewClient(new YouTubeWebViewClient());
    // The WebView fills this layout in both directions.
    addView(
        webView,
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    // Paired with removeLifecycleEventListener in destroyWebView.
    reactContext.addLifecycleEventListener(this);
  }

  /**
   * Returns false without changing anything if the view is released, fullscreen is already open,
   * there is no ComponentActivity, or the decor view is not a ViewGroup.
   */
  private final boolean enterFullscreen(View content, WebChromeClient.CustomViewCallback callback) {
    if (released || fullscreenLayout != null) {
      return false;
    }
    Activity activity = reactContext.getCurrentActivity();
    if (!(activity instanceof ComponentActivity)) {
      return false;
    }
    ComponentActivity componentActivity = (ComponentActivity) activity;
    Window window = componentActivity.getWindow();
    View decorView = window.getDecorView();
    ViewGroup viewGroup = decorView instanceof ViewGroup ? (ViewGroup) decorView : null;
    if (viewGroup == null) {
      return false;
    }
    // State is captured before any change is made, so exitFullscreen restores what the activity
    // had before entering.
    savedOrientation = componentActivity.getRequestedOrientation();
    savedSystemUiVisibility = viewGroup.getSystemUiVisibility();
    savedFullscreenFlag = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    savedKeepScreenOn = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;

    LinearLayout container = new LinearLayout(componentActivity);
    container.setOrientation(LinearLayout.VERTICAL);
    container.setBackgroundColor(Color.BLACK);

    Button closeBtn = new Button(componentActivity);
    closeBtn.setText("Close fullscreen");
    closeBtn.setAllCaps(false);
    closeBtn.setTextSize(13f);
    closeBtn.setBackgroundColor(Color.BLACK);
    closeBtn.setTextColor(Color.WHITE);
    closeBtn.setOnClickListener(v -> exitFullscreen());
    // The button is 44 dp tall; at a display density of 2.75 that is (int) 121.0 = 121 pixels.
    container.addView(
        closeBtn,
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (int) (44 * getResources().getDisplayMetrics().density)));

    // A view may have only one parent, so the content is detached first; when reloadFullscreen
    // passes the WebView, this removes it from this FrameLayout.
    ViewParent parent = content.getParent();
    if (parent instanceof ViewGroup) {
      ((ViewGroup) parent).removeView(content);
    }
    // Zero height with weight 1 makes the video take all height left below the close button.
    container.addView(
        content,
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

    fullscreenLayout = container;
    fullscreenView = content;
    customViewCallback = callback;

    viewGroup.addView(
        container,
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

    window.addFlags(
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    viewGroup.setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    OnBackPressedCallback handler = new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        YouTubeVideoView.this.exitFullscreen();
      }
    };
    // Tied to the activity's lifecycle and removed again in exitFullscreen.
    componentActivity.getOnBackPressedDispatcher().addCallback(componentActivity, handler);
    backHandler = handler;
    componentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    return true;
  }

  /**
   * Fields are cleared before callbacks run, so if onCustomViewHidden causes onHideCustomView to
   * call back in, the null fullscreenLayout makes that second call return at once.
   */
  private final void exitFullscreen() {
    LinearLayout container = fullscreenLayout;
    if (container == null) {
      return;
    }
    View view = fullscreenView;
    fullscreenLayout = null;
    fullscreenView = null;
    OnBackPressedCallback handler = backHandler;
    if (handler != null) {
      handler.remove();
    }
    backHandler = null;

    if (view != null) {
      container.removeView(view);
    }
    ViewParent parent = container.getParent();
    if (parent instanceof ViewGroup) {
      ((ViewGroup) parent).removeView(container);
    }
    // Only the WebView moved in by reloadFullscreen is put back, at index 0 with full size; a
    // custom view from the chrome client is simply dropped.
    if (view == webView && !released) {
      addView(
          webView,
          0,
          new FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
    }
    Activity activity = reactContext.getCurrentActivity();
    if (activity != null) {
      activity.setRequestedOrientation(savedOrientation);
      activity.getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
      // A flag is cleared only if it was absent before entering, so flags the activity already had
      // stay set.
      if (!savedFullscreenFlag) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
      if (!savedKeepScreenOn) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
    }
    WebChromeClient.CustomViewCallback callback = customViewCallback;
    customViewCallback = null;
    if (callback != null) {
      callback.onCustomViewHidden();
    }
  }

  /**
   * Shows the WebView itself fullscreen with no chrome callback, which exitFullscreen handles
   * because it checks the callback for null.
   */
  public final void reloadFullscreen() {
    if (released || videoId == null) {
      return;
    }
    enterFullscreen(webView, null);
  }

  public final void setVideoId(String videoId) {
    // Repeating the current ID does nothing, so a re-render with the same value does not reload
    // the player.
    if (released || Objects.equals(videoId, this.videoId)) {
      return;
    }
    exitFullscreen();
    this.videoId = videoId;
    // matches needs the whole string to fit, so an 11-character ID such as abcdefghijk passes
    // while abc or a 12-character value loads a blank page.
    if (videoId == null || !videoId.matches("[A-Za-z0-9_-]{11}")) {
      webView.loadUrl("about:blank");
      return;
    }
    String packageName = reactContext.getPackageName();
    String pageOrigin = "https://" + packageName;
    String html =
        "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><meta name=\"referrer\" content=\"strict-origin-when-cross-origin\"><style>html,body{margin:0;width:100%;height:100%;background:#000;overflow:hidden}iframe{border:0;width:100%;height:100%;display:block}</style></head><body><iframe title=\"Draw video\" src=\"https://www.youtube.com/embed/"
            + videoId
            + "?playsinline=1&amp;autoplay=1&amp;enablejsapi=1&amp;fs=1&amp;rel=0&amp;origin="
            + pageOrigin
            + "\" allow=\"autoplay;encrypted-media;picture-in-picture;fullscreen\" allowfullscreen referrerpolicy=\"strict-origin-when-cross-origin\"></iframe></body></html>";
    webView.loadDataWithBaseURL(pageOrigin + "/", html, "text/html", "UTF-8", null);
  }

  public final void destroyWebView() {
    if (released) {
      return;
    }
    // Fullscreen is closed while released is still false so the window state is restored before
    // the WebView is removed and destroyed.
    exitFullscreen();
    released = true;
    reactContext.removeLifecycleEventListener(this);
    removeView(webView);
    // Loading is stopped and the WebView taken out of the hierarchy before destroy, so no further
    // work runs on a detached view.
    webView.stopLoading();
    webView.destroy();
  }

  @Override
  public void onHostResume() {
    if (released) {
      return;
    }
    webView.onResume();
  }

  @Override
  public void onHostPause() {
    if (released) {
      return;
    }
    // Ask the embedded YouTube player to pause before the WebView is paused.
    webView.evaluateJavascript(
        "document.querySelector('iframe')?.contentWindow.postMessage(JSON.stringify({event:'command',func:'pauseVideo',args:[]}), 'https://www.youtube.com')",
        null);
    // evaluateJavascript only queues the script, so the pause command is sent before the WebView
    // itself is paused.
    webView.onPause();
  }

  @Override
  public void onHostDestroy() {
    // Host destruction releases the WebView through the same path as an explicit call, which does
    // nothing if already released.
    destroyWebView();
  }
}
