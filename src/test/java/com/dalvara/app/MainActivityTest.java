package com.dalvara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.common.ReleaseLevel;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.uimanager.ViewManager;
import com.zenvetor.BiometricAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void startsWithThemeAndCreatesEveryPackagesModules() {
    RunningApp app = new RunningApp();
    assertEquals(R.style.AppTheme, (int) ReflectionHelpers.callInstanceMethod(app.activity, "getThemeResId"));
    assertEquals(ReleaseLevel.STABLE, DefaultNewArchitectureEntryPoint.releaseLevel);
    assertTrue(app.find("BiometricAuth") instanceof BiometricAuth);
    assertTrue(app.find("ChatKeyboardLayout") instanceof ChatKeyboardLayoutModule);
    assertTrue(app.find("DalvaRaGoogleAuth") instanceof DalvaRaGoogleAuthModule);
    assertTrue(app.find("LotteryVideoBridge") instanceof LotteryVideoBridgeModule);
    assertTrue(app.find("LotteryInlineVideo") instanceof LotteryInlineVideoManager);
    assertEquals(app.activity, app.context.getCurrentActivity());
  }
}
