/*
 * Static helpers: one reports whether a package is installed and its version code, and the other
 * starts GoDownloadService with the extras it reads.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class DownloadLauncher {
  public static InstalledAppInfo getInstalledInfo(Context context, String packageName) {
    InstalledAppInfo info = new InstalledAppInfo();
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
      info.installed = true;
      info.versionCode = packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
    }
    return info;
  }

  public static void launchDownload(Context context, String url) {
    Intent intent = new Intent(context, GoDownloadService.class);
    intent.putExtra("downloadUrl", url);
    // The file name is the URL's last path segment, so ".../files/GOTouch_release.apk" gives
    // "GOTouch_release.apk". isOpen 1 asks for an install once the download is done.
    intent.putExtra("downloadFileName", Uri.parse(url).getLastPathSegment());
    intent.putExtra("isOpen", 1);
    context.startService(intent);
  }
}
