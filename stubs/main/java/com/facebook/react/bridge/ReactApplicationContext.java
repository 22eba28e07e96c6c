/*
 * Stand-in for React Native's ReactApplicationContext. It also stands in for the React instance's
 * registry: the native modules and view managers of the app's packages, found by their names.
 */
package com.facebook.react.bridge;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactApplicationContext extends ReactContext {
  private final Map<String, BaseJavaModule> mModules = new HashMap<>();

  public ReactApplicationContext(Context context) {
    super(context);
  }

  public void initializeWithPackages(List<ReactPackage> packages) {
    for (ReactPackage reactPackage : packages) {
      for (BaseJavaModule module : reactPackage.createNativeModules(this)) mModules.put(module.getName(), module);
      for (ViewManager manager : reactPackage.createViewManagers(this)) mModules.put(manager.getName(), manager);
    }
  }

  public BaseJavaModule getNativeModule(String name) {
    return mModules.get(name);
  }
}
