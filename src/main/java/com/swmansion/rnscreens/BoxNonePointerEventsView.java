package com.swmansion.rnscreens;

import com.facebook.react.uimanager.PointerEvents;
import com.facebook.react.uimanager.ReactPointerEventsView;

/**
 * Reports BOX_NONE pointer events, so React Native never makes this view a touch target but still
 * lets its children receive touches.
 */
public final class BoxNonePointerEventsView
    implements ReactPointerEventsView {
  private final PointerEvents pointerEvents = PointerEvents.BOX_NONE;

  @Override
  public PointerEvents getPointerEvents() {
    return pointerEvents;
  }
}
