/*
 * Result holder for DownloadLauncher.getInstalledInfo, whose defaults mean "not installed".
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

public class InstalledAppInfo {
  public boolean installed = false;
  public int versionCode = 0;
}
