/*
 * Test double for the React Native Promise: every resolve and reject overload funnels into settle,
 * which stores the outcome in public fields for assertions.
 */
package com.dalvara.app;

import com.facebook.react.bridge.Promise;

import java.util.Map;

/** A Promise that records how a native method settled it. */
public final class RecordingPromise implements Promise {
  public boolean settled;
  public Object value;
  public String code;
  public String message;
  public Throwable error;

  @Override
  public void resolve(Object value) {
    settle(value, null, null, null);
  }

  @Override
  public void reject(String code, String message) {
    settle(null, code, message, null);
  }

  @Override
  public void reject(String code, Throwable throwable) {
    settle(null, code, null, throwable);
  }

  @Override
  public void reject(String code, String message, Throwable throwable) {
    settle(null, code, message, throwable);
  }

  private void settle(Object value, String code, String message, Throwable error) {
    // A second settle throws, so a native method that settles twice fails the test.
    if (settled) throw new AssertionError("settled twice");
    settled = true;
    this.value = value;
    this.code = code;
    this.message = message;
    this.error = error;
  }

  /**
   * The cast to Map throws if the value is something else, while null passes through.
   */
  @SuppressWarnings("unchecked")
  public Map<String, Object> map() {
    return (Map<String, Object>) value;
  }
}
