/*
 * Exercises three helpers under Robolectric: a formatter that restyles an AppCompat SearchView, a
 * back-press overrider for a fragment, and a content wrapper that forwards layout passes to a
 * delegate. The SearchView is built from the app theme, and its inner views are found by AppCompat
 * ids. JUnit makes a new test instance, and so a new SearchView, for every test, so no styling
 * carries over between tests.
 */
package com.swmansion.rnscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.R;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.PointerEvents;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
  private final SearchView searchView = new SearchView(
      new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.dalvara.app.R.style.AppTheme));
  private final SearchViewFormatter style = new SearchViewFormatter(searchView);
  private final EditText text = searchView.findViewById(R.id.search_src_text);

  /**
   * Reads the color of the PorterDuffColorFilter on the image view with that id. Any other filter
   * type fails the cast, and no filter at all ends in a NullPointerException.
   */
  private int tint(int id) {
    return ((PorterDuffColorFilter) ((ImageView) searchView.findViewById(id)).getColorFilter()).getColor();
  }

  @Test
  public void stylesASearchView() {
    style.setTintColor(Color.RED);
    style.setHintTextColor(Color.GRAY);
    // With true the text is checked as the SearchView's query hint; the test below passes false
    // and checks it on the inner EditText's hint instead.
    style.setPlaceholder("Search draws", true);
    style.setTextColor(Color.BLUE);
    style.setBackgroundColor(Color.YELLOW);
    assertEquals(Color.RED, tint(R.id.search_close_btn));
    assertEquals(Color.RED, tint(R.id.search_mag_icon));
    assertEquals(Color.GRAY, text.getHintTextColors().getDefaultColor());
    assertEquals("Search draws", searchView.getQueryHint().toString());
    assertEquals(Color.BLUE, text.getCurrentTextColor());
    assertEquals(Color.YELLOW, ((ColorDrawable) searchView.findViewById(R.id.search_plate).getBackground()).getColor());
  }

  @Test
  public void nullRestoresTheOriginalTextColorAndBackground() {
    int original = text.getCurrentTextColor();
    View plate = searchView.findViewById(R.id.search_plate);
    Drawable background = plate.getBackground();
    // Null before any color was set leaves the background drawable as it was.
    style.setTextColor(null);
    style.setBackgroundColor(null);
    assertEquals(background, plate.getBackground());
    // After two colors, null restores the color from before the first one, not the blue in
    // between, so the formatter keeps the very first original.
    style.setTextColor(Color.BLUE);
    style.setTextColor(Color.GREEN);
    style.setTextColor(null);
    assertEquals(original, text.getCurrentTextColor());
    style.setBackgroundColor(Color.YELLOW);
    style.setBackgroundColor(Color.GREEN);
    style.setBackgroundColor(null);
    assertEquals(background, plate.getBackground());
    // A null tint removes the color filter altogether rather than tinting with a default.
    style.setTintColor(null);
    assertNull(((ImageView) searchView.findViewById(R.id.search_close_btn)).getColorFilter());
    style.setPlaceholder("Search draws", false);
    assertEquals("Search draws", text.getHint().toString());
  }

  @Test
  public void fragmentBackCallbackIsAddedOnceWhileEnabled() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    Fragment fragment = new Fragment();
    activity.getSupportFragmentManager().beginTransaction().add(fragment, "screen").commitNow();
    OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
    int[] handled = new int[1];
    FragmentBackPressOverrider back =
        new FragmentBackPressOverrider(fragment, new OnBackPressedCallback(true) {
          @Override
          public void handleOnBackPressed() {
            handled[0]++;
          }
        });
    // Adding twice registers once: one back press counts one call.
    back.maybeAddBackCallback();
    back.maybeAddBackCallback();
    dispatcher.onBackPressed();
    assertEquals(1, handled[0]);
    back.removeBackCallback();
    assertFalse(dispatcher.hasEnabledCallbacks());
    // With the override off, maybeAddBackCallback adds nothing; turning it back on lets the next
    // call add the callback.
    back.setOverrideBackAction(false);
    back.maybeAddBackCallback();
    assertFalse(dispatcher.hasEnabledCallbacks());
    back.setOverrideBackAction(true);
    back.maybeAddBackCallback();
    assertTrue(dispatcher.hasEnabledCallbacks());
  }

  @Test
  public void layoutPassesReachTheDelegateAndPointerEventsAreBoxNone() {
    ScreenContentWrapper view = new ScreenContentWrapper(new ReactContext(RuntimeEnvironment.getApplication()));
    // This pass happens before the delegate is set, so only the second pass, with edges 1, 2, 30,
    // 40, reaches the list.
    view.layout(0, 0, 10, 10);
    List<Integer> pass = new ArrayList<>();
    // The delegate gets the changed flag and the four edges; only the edges are recorded.
    view.setDelegate((changed, l, t, r, b) -> pass.addAll(List.of(l, t, r, b)));
    view.layout(1, 2, 30, 40);
    assertEquals(List.of(1, 2, 30, 40), pass);
    assertEquals(PointerEvents.BOX_NONE, new BoxNonePointerEventsView().getPointerEvents());
  }
}
