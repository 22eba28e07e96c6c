/*
 * Stand-in for React Native's ReactActivityDelegate: takes the app's ReactNativeHost, shows an
 * empty root view for the main component (its JavaScript does not run here) and tells the
 * context's lifecycle listeners when the activity resumes, pauses and is destroyed.
 */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactApplicationContext;

public class ReactActivityDelegate {
  private final Activity mActivity;
  private final String mMainComponentName;
  private ReactApplicationContext mReactContext;

  public ReactActivityDelegate(Activity activity, String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  public void onCreate(Bundle savedInstanceState) {
    mReactContext = ((ReactApplication) mActivity.getApplication()).getReactNativeHost().getReactContext();
    FrameLayout rootView = new FrameLayout(mActivity);
    rootView.setTag(mMainComponentName);
    mActivity.setContentView(rootView);
  }

  public void onResume() {
    mReactContext.onHostResume(mActivity);
  }

  public void onPause() {
    mReactContext.onHostPause();
  }

  public void onDestroy() {
    mReactContext.onHostDestroy();
  }
}
