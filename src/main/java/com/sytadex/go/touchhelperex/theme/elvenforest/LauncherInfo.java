/*
 * Finds the package that resolves the home intent as the default match. getPackageName returns an
 * empty string when no activity resolves or the match has no activity info, so callers can compare
 * it without a null check.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public class LauncherInfo {
  private final Context context;

  public LauncherInfo(Context context) {
    this.context = context;
  }

  public String getPackageName() {
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_HOME);
    ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    if (info == null || info.activityInfo == null) {
      return "";
    }
    return info.activityInfo.packageName;
  }
}
