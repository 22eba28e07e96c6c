/*
 * Registers ChatKeyboardLayoutModule as this package's only native module with React Native, and
 * supplies no view managers.
 */
package com.dalvara.app;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public final class ChatKeyboardLayoutPackage implements ReactPackage {
  @Override
  public List createNativeModules(
      ReactApplicationContext context) {
    // Each call builds a new module bound to the given context rather than reusing an earlier one.
    return Collections.singletonList(new ChatKeyboardLayoutModule(context));
  }

  @Override
  public List createViewManagers(ReactApplicationContext context) {
    return Collections.emptyList();
  }
}
