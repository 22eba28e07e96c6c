/*
 * Tests the inline video view: LotteryInlineVideoManager creates a YouTubeVideoView whose first
 * child is the WebView, and props, commands and drops go through the manager as the React bridge
 * would send them. Fullscreen moves that WebView into a container added last to the decor view and
 * changes orientation, window flags and system UI; leaving restores them. Host lifecycle events
 * from the activity controller reach the player until the view is dropped.
 */
package com.dalvara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InlineVideoTest {
  /**
   * Only these two window flags are compared, so other flags the window carries do not affect the
   * checks.
   */
  private static final int FULLSCREEN_FLAGS =
      WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

  private final RunningApp app = new RunningApp();
  private final LotteryInlineVideoManager manager = app.find("LotteryInlineVideo");
  private final YouTubeVideoView view = manager.createViewInstance(new ThemedReactContext(app.context, app.activity));
  private final WebView webView = (WebView) view.getChildAt(0);
  private final ShadowWebView player = shadowOf(webView);
  private final ViewGroup decor = (ViewGroup) app.activity.getWindow().getDecorView();

  {
    ((ViewGroup) app.activity.findViewById(android.R.id.content)).addView(view);
  }

  private int windowFlags() {
    return app.activity.getWindow().getAttributes().flags & FULLSCREEN_FLAGS;
  }

  private void assertFullscreen() {
    ViewGroup container = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
    assertEquals("Close fullscreen", ((Button) container.getChildAt(0)).getText().toString());
    assertEquals(container, webView.getParent());
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, app.activity.getRequestedOrientation());
    assertEquals(FULLSCREEN_FLAGS, windowFlags());
    assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
  }

  private void assertInline() {
    assertEquals(view, webView.getParent());
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, app.activity.getRequestedOrientation());
    assertEquals(0, windowFlags());
    assertEquals(0, decor.getSystemUiVisibility());
  }

  @Test
  public void videoIdPropLoadsTheEmbedPage() {
    manager.setVideoId(view, "dQw4w9WgXcQ");
    assertEquals("https://com.dalvara.app/", player.getLastLoadDataWithBaseURL().baseUrl);
    assertTrue(player.getLastLoadDataWithBaseURL().data.contains("embed/dQw4w9WgXcQ?playsinline=1&amp;autoplay=1"));
  }

  @Test
  public void badIdLoadsBlankAndTheSameIdReloadsNothing() {
    // An id that fails validation loads about:blank instead of an embed page; null does the same.
    manager.setVideoId(view, "not-an-id");
    assertEquals("about:blank", player.getLastLoadedUrl());
    manager.setVideoId(view, "dQw4w9WgXcQ");
    manager.setVideoId(view, null);
    assertEquals("about:blank", player.getLastLoadedUrl());
    manager.setVideoId(view, "dQw4w9WgXcQ");
    // After clearing the recorded load, setting the same id again must load nothing, so the shadow
    // still reports null.
    ReflectionHelpers.setField(player, "lastLoadDataWithBaseURL", null);
    manager.setVideoId(view, "dQw4w9WgXcQ");
    assertNull(player.getLastLoadDataWithBaseURL());
  }

  @Test
  public void fullscreenCommandByIdOrNameUntilBackOrClose() {
    assertEquals(1, (int) manager.getCommandsMap().get("fullscreen"));
    // With no video id set yet, the command does nothing and the WebView stays in the view.
    manager.receiveCommand(view, 1, null);
    assertEquals(view, webView.getParent());
    manager.setVideoId(view, "dQw4w9WgXcQ");

    manager.receiveCommand(view, 1, null);
    assertFullscreen();
    int[] refused = new int[1];
    // In fullscreen a custom view from the page is refused by calling its callback at once.
    player.getWebChromeClient().onShowCustomView(new View(app.activity), () -> refused[0]++);
    assertEquals(1, refused[0]);
    // Back leaves fullscreen rather than finishing the activity.
    app.activity.onBackPressed();
    assertInline();
    assertFalse(app.activity.isFinishing());

    manager.receiveCommand(view, "fullscreen", null);
    assertFullscreen();
    ((ViewGroup) webView.getParent()).getChildAt(0).performClick();
    assertInline();
  }

  @Test
  public void hostPauseResumeAndDestroyReachThePlayer() {
    manager.setVideoId(view, "dQw4w9WgXcQ");
    app.controller.pause();
    assertTrue(player.wasOnPauseCalled());
    // Pausing the host also asks the page to pause through injected JavaScript.
    assertTrue(player.getLastEvaluatedJavascript().contains("pauseVideo"));
    app.controller.resume();
    assertTrue(player.wasOnResumeCalled());
    app.controller.pause().stop().destroy();
    assertTrue(player.wasDestroyCalled());
  }

  @Test
  public void droppedViewReleasesThePlayerAndIgnoresLaterCalls() {
    manager.setVideoId(view, "dQw4w9WgXcQ");
    manager.receiveCommand(view, "fullscreen", null);
    // Dropping while fullscreen destroys the player, detaches the WebView and clears the
    // fullscreen flags in one step.
    manager.onDropViewInstance(view);
    assertTrue(player.wasDestroyCalled());
    assertNull(webView.getParent());
    assertEquals(0, windowFlags());

    // After the drop, a new id, the fullscreen command and a host pause are all ignored: the last
    // load still has the old id and onPause never reaches the player.
    manager.setVideoId(view, "aaaaaaaaaaa");
    manager.receiveCommand(view, 1, null);
    app.controller.pause();
    assertTrue(player.getLastLoadDataWithBaseURL().data.contains("embed/dQw4w9WgXcQ"));
    assertNull(webView.getParent());
    assertFalse(player.wasOnPauseCalled());
  }
}
