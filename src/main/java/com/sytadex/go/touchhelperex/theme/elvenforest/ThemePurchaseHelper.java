/*
 * Static helpers for the theme purchase flow. They check whether a service runs by class name,
 * record a pending download and its time in the theme_download preferences, and show long toasts
 * for the pending, expired and rejected states. They also open the theme chooser action in package
 * com.sytadex.go.toucherpro.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class ThemePurchaseHelper {
  public static final String PREFS_NAME = "theme_download";

  public static boolean isServiceRunning(Context context, String className) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Integer.MAX_VALUE asks for every running service. The comparison is against the full class
    // name, so callers pass Class.getName().
    for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
      if (info.service.getClassName().equals(className)) {
        return true;
      }
    }
    return false;
  }

  public static void markDownloading(Context context) {
    // apply writes to disk in the background, but later reads from the same preferences see the
    // value at once.
    context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("downloading", true).apply();
  }

  public static void saveDownloadTime(Context context, long time) {
    context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong("downloadTime", time).apply();
  }

  public static void showPendingTip(Activity activity) {
    Toast.makeText(activity, R.string.pending_tip, Toast.LENGTH_LONG).show();
  }

  public static void showExpiredTip(Activity activity) {
    Toast.makeText(activity, R.string.expired_tip, Toast.LENGTH_LONG).show();
  }

  public static void showRejectedTip(Activity activity) {
    Toast.makeText(activity, R.string.rejected_tip, Toast.LENGTH_LONG).show();
  }

  public static void applyPurchase(Context context) {
    Intent intent = new Intent("com.sytadex.go.touchhelperex.choosetheme.action");
    intent.setPackage("com.sytadex.go.toucherpro");
    // NEW_TASK lets a non-activity context, such as the application, start the chooser.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(intent);
    } catch (Exception e) {
      Log.w("ThemePurchaseHelper", "GO Touch cannot apply the theme", e);
    }
  }
}
