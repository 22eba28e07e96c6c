/*
 * A React view group whose onLayout hands each layout pass to an optional OnLayoutCallback
 * delegate rather than laying out anything itself.
 */
package com.swmansion.rnscreens;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.views.view.ReactViewGroup;

public final class ScreenContentWrapper extends ReactViewGroup {
  private OnLayoutCallback delegate;

  public ScreenContentWrapper(ReactContext reactContext) {
    super(reactContext);
  }

  /**
   * The delegate is null until set, and the setter below can also clear it.
   */
  public final OnLayoutCallback getDelegate() {
    return delegate;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // With no delegate, a layout pass does nothing here.
    OnLayoutCallback listener = delegate;
    if (listener != null) {
      listener.onContentWrapperLayout(changed, l, t, r, b);
    }
  }

  public final void setDelegate(OnLayoutCallback delegate) {
    this.delegate = delegate;
  }

  /** Receives the layout pass of the enclosing view. */
  public interface OnLayoutCallback {
    void onContentWrapperLayout(boolean changed, int l, int t, int r, int b);
  }
}
