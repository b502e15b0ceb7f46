/*
 * Timer loop for automatic paging: it sleeps for pageDuration, then asks the page handler to
 * advance. It stops for good once the user has touched the pager, the activity is finishing or
 * destroyed, or the thread is interrupted.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

class PageLoader implements Runnable {
  final ViewPageActivity activity;

  PageLoader(ViewPageActivity parent) {
    activity = parent;
  }

  @Override
  public void run() {
    while (true) {
      try {
        Thread.sleep(activity.pageDuration);
      } catch (InterruptedException e) {
        return;
      }
      if (activity.userTouched || activity.isFinishing() || activity.isDestroyed()) {
        return;
      }
      activity.toastHandler.sendEmptyMessage(PageHandler.ADVANCE_PAGE);
    }
  }
}
