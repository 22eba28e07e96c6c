/*
 * Drives the ChatKeyboardLayout module inside a running app: each test places a view with id 42 in
 * the React root, may fake a visible soft keyboard through the window's insets controller, then
 * calls measure and reads the promise. Expected overlaps rely on xhdpi's density of 2, so pixel
 * distances are halved into dp.
 */
package com.dalvara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.InsetsController;
import android.view.InsetsSource;
import android.view.InsetsState;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ChatKeyboardLayoutTest {
  private final RunningApp app = new RunningApp();
  private final ChatKeyboardLayoutModule module = app.find("ChatKeyboardLayout");

  /** Puts a composer 100 px tall at y = 800 px in the React root view, under the tag 42. */
  private void addComposer(View composer) {
    composer.setId(42);
    // -1 is MATCH_PARENT; the 100 px height and 800 px top margin give the composer the band from
    // 800 to 900 px that the tests' arithmetic uses.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, 100);
    params.topMargin = 800;
    ViewGroup root = app.activity.findViewById(android.R.id.content);
    ((ViewGroup) root.getChildAt(0)).addView(composer, params);
    // Idling the main looper lets layout run, so the composer has its position before anything is
    // measured.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The device shows its soft keyboard from keyboardTop down to the window's bottom. */
  private void showKeyboard(int keyboardTop) {
    InsetsController controller = app.activity.getWindow().getDecorView().getViewRootImpl().getInsetsController();
    // Works on a copy of the current state, so the keyboard only takes effect once onStateChanged
    // hands that copy to the controller.
    InsetsState state = new InsetsState(controller.getState(), true);
    InsetsSource ime = state.getOrCreateSource(InsetsSource.ID_IME, WindowInsets.Type.ime());
    Rect window = app.activity.getWindowManager().getCurrentWindowMetrics().getBounds();
    ime.setFrame(new Rect(0, keyboardTop, window.right, window.bottom));
    ime.setVisible(true);
    controller.onStateChanged(state);
  }

  private Map<String, Object> measure() {
    RecordingPromise promise = new RecordingPromise();
    module.measure(42, promise);
    shadowOf(Looper.getMainLooper()).idle();
    // Fails here if the module never settled, rather than later when map() casts the resolved
    // value.
    assertTrue(promise.settled);
    return promise.map();
  }

  @Test
  public void measuresTheKeyboardsOverlapInDp() {
    addComposer(new View(app.activity));
    // The keyboard covers 850 to 900 px of the composer, which is 50 px, or 25 dp.
    showKeyboard(850);
    assertEquals(Map.of("visible", true, "overlap", 25.0), measure());
  }

  @Test
  public void overlapIsClampedToTheViewsHeight() {
    addComposer(new View(app.activity));
    // A keyboard top of 300 px would cover 600 px, but the overlap stops at the composer's own 100
    // px, giving 50 dp.
    showKeyboard(300);
    assertEquals(Map.of("visible", true, "overlap", 50.0), measure());
  }

  @Test
  public void hiddenKeyboardOverlapsNothing() {
    addComposer(new View(app.activity));
    assertEquals(Map.of("visible", false, "overlap", 0.0), measure());
  }

  @Test
  public void resolvesNullWithoutAViewOrAnActivity() {
    // No view has id 42 yet; after the activity is destroyed the view exists but no activity does,
    // and both calls resolve null rather than reject.
    assertNull(measure());
    addComposer(new View(app.activity));
    app.controller.pause().stop().destroy();
    assertNull(measure());
  }

  @Test
  public void rejectsWithChatLayoutWhenMeasuringThrows() {
    IllegalStateException failure = new IllegalStateException("detached");
    // Throwing from getLocationOnScreen makes measuring fail inside the module, which must reject
    // with CHAT_LAYOUT and pass on that same exception.
    addComposer(new View(app.activity) {
      @Override
      public void getLocationOnScreen(int[] location) {
        throw failure;
      }
    });
    RecordingPromise promise = new RecordingPromise();
    module.measure(42, promise);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("CHAT_LAYOUT", promise.code);
    assertEquals(failure, promise.error);
  }
}
