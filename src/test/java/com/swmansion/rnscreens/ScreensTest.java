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
  private final n0_2 style = new n0_2(searchView);
  private final EditText text = searchView.findViewById(R.id.search_src_text);

  private int tint(int id) {
    return ((PorterDuffColorFilter) ((ImageView) searchView.findViewById(id)).getColorFilter()).getColor();
  }

  @Test
  public void stylesASearchView() {
    style.e(Color.RED);
    style.f(Color.GRAY);
    style.g("Search draws", true);
    style.h(Color.BLUE);
    style.i(Color.YELLOW);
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
    style.h(null);
    style.i(null);
    assertEquals(background, plate.getBackground());
    style.h(Color.BLUE);
    style.h(Color.GREEN);
    style.h(null);
    assertEquals(original, text.getCurrentTextColor());
    style.i(Color.YELLOW);
    style.i(Color.GREEN);
    style.i(null);
    assertEquals(background, plate.getBackground());
    style.e(null);
    assertNull(((ImageView) searchView.findViewById(R.id.search_close_btn)).getColorFilter());
    style.g("Search draws", false);
    assertEquals("Search draws", text.getHint().toString());
  }

  @Test
  public void fragmentBackCallbackIsAddedOnceWhileEnabled() {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    Fragment fragment = new Fragment();
    activity.getSupportFragmentManager().beginTransaction().add(fragment, "screen").commitNow();
    OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
    int[] handled = new int[1];
    h_2 back = new h_2(fragment, new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        handled[0]++;
      }
    });
    back.b();
    back.b();
    dispatcher.onBackPressed();
    assertEquals(1, handled[0]);
    back.c();
    assertFalse(dispatcher.hasEnabledCallbacks());
    back.d(false);
    back.b();
    assertFalse(dispatcher.hasEnabledCallbacks());
    back.d(true);
    back.b();
    assertTrue(dispatcher.hasEnabledCallbacks());
  }

  @Test
  public void layoutPassesReachTheDelegateAndPointerEventsAreBoxNone() {
    w_2 view = new w_2(new ReactContext(RuntimeEnvironment.getApplication()));
    view.layout(0, 0, 10, 10);
    List<Integer> pass = new ArrayList<>();
    view.setDelegate$react_native_screens_release((changed, l, t, r, b) -> pass.addAll(List.of(l, t, r, b)));
    view.layout(1, 2, 30, 40);
    assertEquals(List.of(1, 2, 30, 40), pass);
    assertEquals(PointerEvents.BOX_NONE, new p_2().getPointerEvents());
  }
}
