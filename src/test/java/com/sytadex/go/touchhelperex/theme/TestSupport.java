/*
 * Robolectric helpers for tests. waitFor polls for about 5 s at most, then asserts the condition,
 * so a timeout fails the test. installGoTouch registers a fake com.sytadex.go.toucherpro package
 * with the chosen version code.
 */
package com.sytadex.go.touchhelperex.theme;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.util.function.BooleanSupplier;

public class TestSupport {
  /** Idles the main looper until the condition holds: for work that the app does on its own threads. */
  public static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // The condition is checked before each sleep, so one that already holds returns without
    // waiting.
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }

  public static void installGoTouch(Context context, int versionCode) {
    PackageInfo info = new PackageInfo();
    info.packageName = "com.sytadex.go.toucherpro";
    info.versionCode = versionCode;
    shadowOf(context.getPackageManager()).installPackage(info);
  }
}
