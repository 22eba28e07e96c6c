/*
 * Checks MainActivity's startup and its back handling across Android levels; back tests overwrite
 * Build.VERSION.SDK_INT by reflection after the activity is set up, so only the back press sees
 * the changed level.
 */
package com.dalvara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.view.ViewGroup;

import com.facebook.react.common.ReleaseLevel;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.zenvetor.BiometricAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * Captured per test instance before any override, so restoreSdk can put the real level back.
   */
  private final int sdk = Build.VERSION.SDK_INT;

  @After
  public void restoreSdk() {
    // SDK_INT is a static field shared by every test in the JVM, so leaving it changed would alter
    // later tests.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
  }

  @Test
  public void startsWithThemeAndCreatesEveryPackagesModules() {
    RunningApp app = new RunningApp();
    assertEquals(R.style.AppTheme, (int) ReflectionHelpers.callInstanceMethod(app.activity, "getThemeResId"));
    assertEquals(ReleaseLevel.STABLE, DefaultNewArchitectureEntryPoint.INSTANCE.getReleaseLevel());
    ViewGroup content = app.activity.findViewById(android.R.id.content);
    assertEquals("main", content.getChildAt(0).getTag());
    assertTrue(app.find("BiometricAuth") instanceof BiometricAuth);
    assertTrue(app.find("ChatKeyboardLayout") instanceof ChatKeyboardLayoutModule);
    assertTrue(app.find("DalvaRaGoogleAuth") instanceof DalvaRaGoogleAuthModule);
    assertTrue(app.find("LotteryVideoBridge") instanceof LotteryVideoBridgeModule);
    assertTrue(app.find("LotteryInlineVideo") instanceof LotteryInlineVideoManager);
  }

  @Test
  public void backOnNewerAndroidFinishes() {
    RunningApp app = new RunningApp();
    // Without the override the default emulated level applies, and back simply finishes.
    app.activity.onBackPressed();
    assertTrue(app.activity.isFinishing());
    assertFalse(shadowOf(app.activity).isTaskMovedToBack());
  }

  @Test
  public void backOnAndroid11MovesTheTaskToTheBack() {
    RunningApp app = new RunningApp();
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
    // On API level R, back moves the task to the back instead of finishing.
    app.activity.onBackPressed();
    assertTrue(shadowOf(app.activity).isTaskMovedToBack());
    assertFalse(app.activity.isFinishing());
  }

  @Test
  public void backOnAndroid11FinishesWhenTheTaskCannotMove() {
    RunningApp app = new RunningApp();
    // A non-root activity cannot move its task back, so back falls back to finishing.
    shadowOf(app.activity).setIsTaskRoot(false);
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
    app.activity.onBackPressed();
    assertFalse(shadowOf(app.activity).isTaskMovedToBack());
    assertTrue(app.activity.isFinishing());
  }
}
