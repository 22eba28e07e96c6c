package com.dalvara.app;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactApplicationContext;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** MainActivity started with MainApplication, and what the running app created, found by name as JavaScript would. */
public final class RunningApp {
  public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
  public final MainActivity activity = controller.get();
  public final ReactApplicationContext context =
      ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactContext();

  @SuppressWarnings("unchecked")
  public <T> T find(String name) {
    return (T) context.getNativeModule(name);
  }
}
