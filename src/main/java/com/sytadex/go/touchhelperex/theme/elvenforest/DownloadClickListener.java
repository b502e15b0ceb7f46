/*
 * Checks the network at click time: with a connection it asks the activity to install or download,
 * and otherwise it shows the no-network toast.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
  final ViewPageActivity activity;

  DownloadClickListener(ViewPageActivity parent) {
    activity = parent;
  }

  @Override
  public void onClick(View view) {
    if (activity.isNetworkConnected()) {
      activity.installOrDownload();
    } else {
      activity.showNoNetworkToast();
    }
  }
}
