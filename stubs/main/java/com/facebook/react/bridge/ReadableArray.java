/* Stand-in for React Native's ReadableArray (a command's arguments; nothing here reads them). */
package com.facebook.react.bridge;

public interface ReadableArray {}
