/*
 * A React view group whose onLayout hands each layout pass to an optional a_2 delegate rather than
 * laying out anything itself.
 */
package com.swmansion.rnscreens;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.views.view.ReactViewGroup;

public final class w_2 extends ReactViewGroup {
  private w_2.a_2 C;

  public w_2(ReactContext reactContext) {
    super(reactContext);
  }

  /**
   * The delegate is null until set, and the setter below can also clear it.
   */
  public final w_2.a_2 getDelegate$react_native_screens_release() {
    return C;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // With no delegate, a layout pass does nothing here.
    w_2.a_2 listener = C;
    if (listener != null) {
      listener.a(changed, l, t, r, b);
    }
  }

  public final void setDelegate$react_native_screens_release(w_2.a_2 delegate) {
    this.C = delegate;
  }

  /** Receives the layout pass of the enclosing view. */
  public interface a_2 {
    void a(boolean changed, int l, int t, int r, int b);
  }
}
