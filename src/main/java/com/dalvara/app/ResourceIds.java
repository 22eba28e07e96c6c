/*
 * Holds one public static int field that any code may read or reassign.
 */
package com.dalvara.app;

public abstract class ResourceIds {
  public static int resourceId = R.style.AppTheme;
}
