/*
 * Stand-in for React Native's ReactNativeHost. The JavaScript runtime can't run here: the host
 * builds one ReactApplicationContext for the app, with every listed package's native modules and
 * view managers created once.
 */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public abstract class ReactNativeHost {
  private final Application mApplication;
  private ReactApplicationContext mReactContext;

  protected ReactNativeHost(Application application) {
    mApplication = application;
  }

  public abstract List<ReactPackage> getPackages();

  protected String getJSMainModuleName() {
    return "index.android";
  }

  public abstract boolean getUseDeveloperSupport();

  public ReactApplicationContext getReactContext() {
    if (mReactContext == null) {
      mReactContext = new ReactApplicationContext(mApplication);
      mReactContext.initializeWithPackages(getPackages());
    }
    return mReactContext;
  }
}
