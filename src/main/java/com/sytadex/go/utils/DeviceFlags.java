/*
 * Compares the system's screen-size bucket with a SCREENLAYOUT_SIZE constant. For example,
 * checkFlag(flag) is true only when the screen is classed as small.
 */
package com.sytadex.go.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

public class DeviceFlags {
  public static final int flag = Configuration.SCREENLAYOUT_SIZE_SMALL;

  public static boolean checkFlag(int flag) {
    int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    return size == flag;
  }
}
