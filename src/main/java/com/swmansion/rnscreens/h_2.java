package com.swmansion.rnscreens;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;

/**
 * Adds and removes a back-press callback for a fragment, tracking whether it is registered in c
 * and whether it is enabled in d.
 */
public final class h_2 {
  private final Fragment a;
  private final OnBackPressedCallback b;
  private boolean c;
  private boolean d;

  public h_2(
      Fragment fragment,
      OnBackPressedCallback onBackPressedCallback) {
    this.a = fragment;
    this.b = onBackPressedCallback;
    this.d = true;
  }

  public final void b() {
    ComponentActivity activity;
    OnBackPressedDispatcher dispatcher;
    // Registers at most once while enabled; c becomes true even if no activity was found, so later
    // b calls do nothing until c resets it.
    if (!c && d) {
      activity = a.getActivity();
      if (activity != null) {
        dispatcher = activity.getOnBackPressedDispatcher();
        if (dispatcher != null) {
          dispatcher.addCallback(a, b);
        }
      }
      c = true;
    }
  }

  public final void c() {
    // Removes the callback only when b marked it registered, so repeated calls are harmless.
    if (c) {
      b.remove();
      c = false;
    }
  }

  public final boolean a() {
    return d;
  }

  /**
   * Changing d does not remove a registered callback; it only decides whether the next b call
   * registers.
   */
  public final void d(boolean enabled) {
    this.d = enabled;
  }
}
