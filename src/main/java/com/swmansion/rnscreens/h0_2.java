/*
 * Extends U_2 so that each X pass also queues a UI block that looks up this node's native view and
 * calls u on it.
 */
package com.swmansion.rnscreens;

import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.NativeViewHierarchyOptimizer;
import com.facebook.react.uimanager.U_2;
import com.facebook.react.uimanager.UIManagerModule;

public final class h0_2 extends U_2 {
  private ReactContext context;

  public h0_2(ReactContext context) {
    super();
    this.context = context;
  }

  private static final void x1(
      h0_2 node,
      NativeViewHierarchyManager manager) {
    // Does nothing without a manager; u runs only if the view resolved from this node's r tag is a
    // v_2.
    if (manager != null) {
      int tag = node.r();
      View view = manager.resolveView(tag);
      if (view instanceof v_2) {
        ((v_2) view).u();
      }
    }
  }

  @Override
  public void X(NativeViewHierarchyOptimizer optimizer) {
    // The superclass runs first, then a block is queued because only a UI block is handed the
    // NativeViewHierarchyManager needed to find the view; with no UIManagerModule nothing is
    // queued.
    super.X(optimizer);
    UIManagerModule uiManager = (UIManagerModule) context.getNativeModule(UIManagerModule.class);
    if (uiManager != null) {
      uiManager.addUIBlock(manager -> x1(this, manager));
    }
  }
}
