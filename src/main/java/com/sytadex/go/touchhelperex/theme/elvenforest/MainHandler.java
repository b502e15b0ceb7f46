/*
 * Main-thread handler for MainActivity: message 100 shows the activity's prepared toast, and every
 * other code is ignored.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
  final MainActivity activity;

  MainHandler(MainActivity parent) {
    super();
    activity = parent;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 100) {
      activity.toast.show();
    }
  }
}
