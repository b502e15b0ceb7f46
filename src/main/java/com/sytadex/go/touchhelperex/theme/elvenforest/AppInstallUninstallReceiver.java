/*
 * Listens for package-added and package-removed broadcasts. When com.sytadex.go.toucherpro is
 * added, it disables ViewPageActivity; when that package is removed, it enables it again. In both
 * cases it then ends its own process if LauncherInfo reports a package other than this app, except
 * when the removed package is this app itself.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

public class AppInstallUninstallReceiver extends BroadcastReceiver {
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // The data string has the form package:<name>, so keeping the text after the last colon leaves
    // only the name; with no colon, lastIndexOf returns -1 and the whole string is kept.
    String pkgName = intent.getDataString();
    if (pkgName != null) {
      pkgName = pkgName.substring(pkgName.lastIndexOf(":") + 1);
    }

    if (action.equals("android.intent.action.PACKAGE_ADDED")) {
      if (pkgName != null && pkgName.equals("com.sytadex.go.toucherpro")) {
        ComponentSwitcher.disableComponent(context, ThemeConfig.themePackageName, ViewPageActivity.class.getName());
      }

      LauncherInfo launcherInfo = new LauncherInfo(context);
      if (!launcherInfo.getPackageName().equals(context.getPackageName())) {
        killApp(context);
      }
    } else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
      if (pkgName != null && pkgName.equals("com.sytadex.go.toucherpro")) {
        ComponentSwitcher.enableComponent(context, ThemeConfig.themePackageName, ViewPageActivity.class.getName());
      }

      if (!pkgName.equals(context.getPackageName())) {
        LauncherInfo launcherInfo = new LauncherInfo(context);
        if (!launcherInfo.getPackageName().equals(context.getPackageName())) {
          killApp(context);
        }
      }
    }

  }

  private void killApp(Context context) {
    if (context != null) {
      Process.killProcess(Process.myPid());
    }
  }
}
