/* Stand-in for React Native's ReactHost (the new architecture's host, not used here). */
package com.facebook.react;

public interface ReactHost {}
