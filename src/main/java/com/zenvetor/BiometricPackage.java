/*
 * Registers the biometric module with React Native. Each createNativeModules call returns a new
 * list holding one BiometricAuth bound to the given context. No view managers are supplied, so
 * only native methods are exposed.
 */
package com.zenvetor;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BiometricPackage implements ReactPackage {

  @Override
  public List createNativeModules(ReactApplicationContext reactContext) {
    List modules = new ArrayList<>();
    modules.add(new BiometricAuth(reactContext));
    return modules;
  }

  @Override
  public List createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

}
