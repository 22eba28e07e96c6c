/* Stand-in for React Native's WritableNativeMap: a plain map. */
package com.facebook.react.bridge;

import java.util.HashMap;

public class WritableNativeMap extends HashMap<String, Object> implements WritableMap {
  @Override
  public boolean hasKey(String name) {
    return containsKey(name);
  }

  @Override
  public String getString(String name) {
    return (String) get(name);
  }

  @Override
  public boolean getBoolean(String name) {
    // A missing key throws NullPointerException from unboxing here; React Native throws
    // NoSuchKeyException.
    return (Boolean) get(name);
  }

  @Override
  public void putBoolean(String key, boolean value) {
    put(key, value);
  }

  @Override
  public void putString(String key, String value) {
    put(key, value);
  }

  @Override
  public void putInt(String key, int value) {
    put(key, value);
  }

  @Override
  public void putDouble(String key, double value) {
    put(key, value);
  }
}
