/*
 * Declares an interface extending i_2 and x_2 whose methods return an Activity, a ReactContext, a
 * t_2 and a List, and take v_2 screens.
 */
package com.swmansion.rnscreens;

import android.app.Activity;

import com.facebook.react.bridge.ReactContext;

import java.util.List;

public interface B_2
    extends i_2, x_2 {
  boolean a();

  void c(v_2 screen);

  Activity e();

  ReactContext k();

  t_2 l();

  List n();

  void p(v_2 screen);

  void r();
}
