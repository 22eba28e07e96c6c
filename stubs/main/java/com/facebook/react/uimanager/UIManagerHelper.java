/*
 * Stand-in for React Native's UIManagerHelper. React Native gives each view its tag as id, so the
 * UI manager finds a tag's view in the current activity.
 */
package com.facebook.react.uimanager;

import android.app.Activity;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UIManager;

public final class UIManagerHelper {
  private UIManagerHelper() {}

  public static UIManager getUIManagerForReactTag(ReactContext context, int reactTag) {
    Activity activity = context.getCurrentActivity();
    return activity == null ? null : activity::findViewById;
  }
}
