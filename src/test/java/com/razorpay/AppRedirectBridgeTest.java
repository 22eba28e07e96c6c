/*
 * Checks that the shared bridge returns a saved callback URI once and null after that, and that
 * clear drops a saved URI before anyone consumes it.
 */
package com.razorpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AppRedirectBridgeTest {
  @Test
  public void handsTheCallbackOutOnceUntilCleared() {
    AppRedirectBridge bridge = AppRedirectBridge.INSTANCE;
    bridge.saveCallback("dalvara://payment/return?status=ok");
    assertEquals("dalvara://payment/return?status=ok", bridge.consumeCallback());
    assertNull(bridge.consumeCallback());
    bridge.saveCallback("dalvara://payment/return?status=ok");
    bridge.clear();
    assertNull(bridge.consumeCallback());
  }
}
