/*
 * Handler for ViewPageActivity: code 100 shows its toast, and ADVANCE_PAGE moves to the next page,
 * which PageLoader posts from its timer thread.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import android.os.Handler;
import android.os.Message;

class PageHandler extends Handler {
  static final int ADVANCE_PAGE = 1;
  final ViewPageActivity activity;

  PageHandler(ViewPageActivity parent) {
    super();
    activity = parent;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 100:
        activity.toast.show();
        break;
      case ADVANCE_PAGE:
        activity.advancePage();
        break;
    }
  }
}
