package com.swmansion.rnscreens;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;

/**
 * Adds and removes a back-press callback for a fragment, tracking whether it is registered in
 * isCallbackAdded and whether it is enabled in overrideBackAction.
 */
public final class FragmentBackPressOverrider {
  private final Fragment fragment;
  private final OnBackPressedCallback onBackPressedCallback;
  private boolean isCallbackAdded;
  private boolean overrideBackAction;

  public FragmentBackPressOverrider(
      Fragment fragment,
      OnBackPressedCallback onBackPressedCallback) {
    this.fragment = fragment;
    this.onBackPressedCallback = onBackPressedCallback;
    this.overrideBackAction = true;
  }

  public final void maybeAddBackCallback() {
    ComponentActivity activity;
    OnBackPressedDispatcher dispatcher;
    // Registers at most once while enabled; isCallbackAdded becomes true even if no activity was
    // found, so later calls do nothing until removeBackCallback resets it.
    if (!isCallbackAdded && overrideBackAction) {
      activity = fragment.getActivity();
      if (activity != null) {
        dispatcher = activity.getOnBackPressedDispatcher();
        if (dispatcher != null) {
          dispatcher.addCallback(fragment, onBackPressedCallback);
        }
      }
      isCallbackAdded = true;
    }
  }

  public final void removeBackCallback() {
    // Removes the callback only when maybeAddBackCallback marked it registered, so repeated calls
    // are harmless.
    if (isCallbackAdded) {
      onBackPressedCallback.remove();
      isCallbackAdded = false;
    }
  }

  public final boolean getOverrideBackAction() {
    return overrideBackAction;
  }

  /**
   * Changing overrideBackAction does not remove a registered callback; it only decides whether
   * the next maybeAddBackCallback call registers.
   */
  public final void setOverrideBackAction(boolean enabled) {
    this.overrideBackAction = enabled;
  }
}
