/* Stand-in for React Native's PointerEvents. */
package com.facebook.react.uimanager;

public enum PointerEvents {
  BOX_NONE
}
