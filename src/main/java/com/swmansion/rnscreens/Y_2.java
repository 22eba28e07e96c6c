/*
 * Extends U_2 so that G handles B5.e_2 data itself; any other data is passed on to the superclass
 * G.
 */
package com.swmansion.rnscreens;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.U_2;

public final class Y_2 extends U_2 {
  private ReactContext context;

  private float B;
  private float C;
  private float D;

  public Y_2(ReactContext context) {
    super();
    this.context = context;
  }

  @Override
  public void G(Object data) {
    if (data instanceof B5.e_2) {
      B5.e_2 event = (B5.e_2) data;
      // The event's c, b and a values are kept, passed to the inherited v and b1 calls, and the
      // third is negated first.
      B = event.c();
      C = event.b();
      D = event.a();
      v(4, B);
      v(5, C);
      b1(1, -D);
    } else {
      super.G(data);
    }
  }
}
