/* Stand-in for React Native's ReactApplication: what the app's Application gives the host. */
package com.facebook.react

interface ReactApplication {
  val reactNativeHost: ReactNativeHost
  val reactHost: ReactHost
}
