/*
 * Exercises the draw-video path: the LotteryVideoBridge module checks an id and starts
 * DrawVideoActivity, whose screen holds a header row, an error text and a WebView player. Tests
 * take the started intent from the application shadow, build the activity from it, then call the
 * WebView's clients and header buttons directly and read results from the Robolectric WebView
 * shadow. The inline player's client gets the same navigation checks.
 */
package com.dalvara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.Map;

import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DrawVideoTest {
  private final RunningApp app = new RunningApp();
  private final LotteryVideoBridgeModule bridge = app.find("LotteryVideoBridge");

  private Intent openDrawVideo(String videoId, RecordingPromise promise) {
    bridge.openDrawVideo(videoId, promise);
    // Returns null when the bridge started no activity, as it does for a rejected id.
    return shadowOf(app.activity.getApplication()).getNextStartedActivity();
  }

  private DrawVideoActivity startDrawVideo() {
    // setup runs create, start and resume, so the player has loaded its page before the test
    // inspects it.
    return Robolectric.buildActivity(DrawVideoActivity.class, openDrawVideo("dQw4w9WgXcQ", new RecordingPromise())).setup().get();
  }

  private static ViewGroup content(DrawVideoActivity activity) {
    ViewGroup root = activity.findViewById(android.R.id.content);
    // The first child of the content root is the activity's layout; its first child holds the
    // header at index 0, the error text at 1 and the player at 2.
    return (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
  }

  private static WebView player(DrawVideoActivity activity) {
    return (WebView) content(activity).getChildAt(2);
  }

  static WebResourceRequest request(String url, boolean mainFrame) {
    // Only the URL and the main-frame flag vary; the other answers are fixed values for a plain
    // GET.
    return new WebResourceRequest() {
      public Uri getUrl() { return Uri.parse(url); }
      public boolean isForMainFrame() { return mainFrame; }
      public boolean isRedirect() { return false; }
      public boolean hasGesture() { return false; }
      public String getMethod() { return "GET"; }
      public Map<String, String> getRequestHeaders() { return Map.of(); }
    };
  }

  @Test
  public void openDrawVideoStartsTheScreenWithTheId() {
    RecordingPromise promise = new RecordingPromise();
    Intent intent = openDrawVideo("dQw4w9WgXcQ", promise);
    assertEquals(true, promise.value);
    assertEquals(DrawVideoActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals("dQw4w9WgXcQ", intent.getStringExtra("videoId"));
    assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
  }

  @Test
  public void drawVideoLoadsTheEmbedPage() {
    ShadowWebView.LoadDataWithBaseURL page = shadowOf(player(startDrawVideo())).getLastLoadDataWithBaseURL();
    assertEquals("https://com.dalvara.app/", page.baseUrl);
    assertTrue(page.data.contains("src=\"https://www.youtube.com/embed/dQw4w9WgXcQ?playsinline=1&amp;origin=https://com.dalvara.app\""));
  }

  @Test
  public void aBadIdIsRefusedAndFinishesTheScreen() {
    RecordingPromise promise = new RecordingPromise();
    // An id one character short is refused before any activity starts.
    Intent intent = openDrawVideo("dQw4w9WgXc", promise);
    assertEquals("INVALID_VIDEO", promise.code);
    assertNull(intent);
    // Launched directly with an id ending in '!', the activity checks the extra itself and
    // finishes during setup.
    DrawVideoActivity activity = Robolectric.buildActivity(DrawVideoActivity.class,
        new Intent(app.activity, DrawVideoActivity.class).putExtra("videoId", "dQw4w9WgXcQ!")).setup().get();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void mainFrameErrorShowsUntilRetryReloads() {
    DrawVideoActivity activity = startDrawVideo();
    WebView player = player(activity);
    TextView error = (TextView) content(activity).getChildAt(1);
    WebViewClient client = shadowOf(player).getWebViewClient();
    WebResourceError failure = new WebResourceError() {
      public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
      public CharSequence getDescription() { return "offline"; }
    };
    // A failure in a sub-frame request leaves the error hidden; only a main-frame failure shows
    // it.
    client.onReceivedError(player, request("https://www.youtube.com/embed/x", false), failure);
    assertEquals(View.GONE, error.getVisibility());
    client.onReceivedError(player, request("https://com.dalvara.app/", true), failure);
    assertEquals(View.VISIBLE, error.getVisibility());
    assertEquals("Video could not load. Check your connection and tap Retry.", error.getText().toString());

    // Clearing the shadow's recorded load means the next check can only pass if Retry loads the
    // page again.
    ReflectionHelpers.setField(shadowOf(player), "lastLoadDataWithBaseURL", null);
    ViewGroup header = (ViewGroup) content(activity).getChildAt(0);
    // Header child 2 is Retry and child 0 closes the screen.
    header.getChildAt(2).performClick();
    assertEquals(View.GONE, error.getVisibility());
    assertTrue(shadowOf(player).getLastLoadDataWithBaseURL().data.contains("embed/dQw4w9WgXcQ"));
    header.getChildAt(0).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void bothPlayersKeepNavigationOnTheAllowedHosts() {
    LotteryInlineVideoManager manager = app.find("LotteryInlineVideo");
    WebView inline = (WebView) manager.createViewInstance(new ThemedReactContext(app.context, app.activity)).getChildAt(0);
    WebView draw = player(startDrawVideo());
    for (WebView player : new WebView[] {draw, inline}) {
      WebViewClient client = shadowOf(player).getWebViewClient();
      for (String url : new String[] {"https://www.youtube.com/watch", "https://www.youtube-nocookie.com/embed/x", "https://accounts.google.com/signin"}) {
        // false lets the WebView follow the link itself: https pages on the video hosts and the
        // Google accounts host stay in the player.
        assertFalse(url, client.shouldOverrideUrlLoading(player, request(url, true)));
      }
      for (String url : new String[] {"http://www.youtube.com/watch", "https://example.com/", "intent://www.youtube.com/"}) {
        // true takes the navigation away from the WebView: plain http, any other host and the
        // intent scheme are all refused.
        assertTrue(url, client.shouldOverrideUrlLoading(player, request(url, true)));
      }
    }
  }

  @Test
  public void customViewGoesFullscreenUntilBack() {
    DrawVideoActivity activity = startDrawVideo();
    ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    WebChromeClient chrome = shadowOf(player(activity)).getWebChromeClient();
    // Counts how often each custom view's hide callback runs: slot 0 for the first video, slot 1
    // for the second.
    int[] hidden = new int[2];
    View video = new View(activity);
    chrome.onShowCustomView(video, () -> hidden[0]++);
    assertEquals(View.GONE, content(activity).getVisibility());
    assertEquals(video, root.getChildAt(1));
    assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    // A second custom view while one is showing is turned away at once by calling its callback,
    // and the root keeps only the content and the first video.
    chrome.onShowCustomView(new View(activity), () -> hidden[1]++);
    assertEquals(1, hidden[1]);
    assertEquals(2, root.getChildCount());

    // The first back press only leaves fullscreen, firing the first callback once, restoring the
    // content, removing the video and clearing the flag; the second back finishes.
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
    assertEquals(1, hidden[0]);
    assertEquals(View.VISIBLE, content(activity).getVisibility());
    assertEquals(1, root.getChildCount());
    assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }
}
