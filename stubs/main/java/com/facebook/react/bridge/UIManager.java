/* Stand-in for React Native's UIManager: finds the view that React Native made for a tag. */
package com.facebook.react.bridge;

import android.view.View;

public interface UIManager {
  View resolveView(int reactTag);
}
