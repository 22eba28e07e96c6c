/*
 * The autolinking list of the library packages that the app bundles; MainApplication adds its own
 * local packages to it.
 */
package com.facebook.react;

import com.zenvetor.BiometricPackage;

import java.util.ArrayList;
import java.util.Arrays;

public class PackageList {
  public PackageList(ReactNativeHost reactNativeHost) {}

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>(Arrays.<ReactPackage>asList(new BiometricPackage()));
  }
}
