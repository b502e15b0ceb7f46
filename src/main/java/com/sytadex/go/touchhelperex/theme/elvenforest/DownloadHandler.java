/*
 * Turns DownloadTask reports into notifications; each message carries its task in obj. The
 * notification ID is the file name's hash, so progress, done and failed replace one another rather
 * than stacking. A DONE report for a task with isOpen 1 then starts the install through
 * ViewPageActivity.installApk. The no-argument Handler constructor binds to the looper of the
 * thread that creates it.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
  static final String CHANNEL_ID = "download";
  final GoDownloadService service;

  DownloadHandler(GoDownloadService parent) {
    super();
    service = parent;
  }

  @Override
  public void handleMessage(Message msg) {
    DownloadTask task = (DownloadTask) msg.obj;
    // The channel is recreated on every message, and creating a channel with an existing ID does
    // not add a second one.
    service.notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
            service.getString(R.string.downloading), NotificationManager.IMPORTANCE_LOW));
    Notification.Builder builder = new Notification.Builder(service, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(task.fileName);
    if (msg.what == DownloadTask.PROGRESS) {
      // arg1 carries the percent from 0 to 100, and the ongoing flag keeps the progress
      // notification from being dismissed.
      builder.setContentText(service.getString(R.string.downloading)).setProgress(100, msg.arg1, false).setOngoing(true);
    } else if (msg.what == DownloadTask.DONE) {
      builder.setContentText(service.getString(R.string.download_done));
    } else {
      builder.setContentText(service.getString(R.string.download_failed));
    }
    service.notificationManager.notify(task.fileName.hashCode(), builder.build());
    if (msg.what == DownloadTask.DONE && task.isOpen == 1) {
      ViewPageActivity.installApk(service, task.getFile().getPath());
    }
  }
}
