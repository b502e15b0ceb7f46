/*
 * Finishes MainActivity when its dialog is cancelled, so backing out of the update prompt closes
 * the screen.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnCancelListener {
  final MainActivity activity;

  UpdateCancelListener(MainActivity parent) {
    activity = parent;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    activity.finish();
  }
}
