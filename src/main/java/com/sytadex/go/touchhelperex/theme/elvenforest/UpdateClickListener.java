/*
 * Starts MainActivity's download on any button, because which is not checked.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import android.content.DialogInterface;

class UpdateClickListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  UpdateClickListener(MainActivity parent) {
    activity = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.startDownload();
  }
}
