/*
 * Runs each download on its own thread. Every start intent that has a non-blank downloadUrl and
 * downloadFileName starts a DownloadTask, and the isOpen extra (default 0) is passed along to it.
 * onCreate makes sure the download directory on external storage exists first, and the service
 * refuses binding by returning null.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;

public class GoDownloadService extends Service {

  /**
   * The path is built once per service instance from the external storage root.
   */
  final String downloadDir = Environment.getExternalStorageDirectory() + "/GoStore/download/";
  NotificationManager notificationManager = null;
  Handler downloadHandler = new DownloadHandler(this);
  private final int statusIdle = 0;
  private final int statusDone = 1;

  public GoDownloadService() {
  }

  @Override
  public void onCreate() {
    super.onCreate();
    createDownloadDir();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  private void createDownloadDir() {
    try {
      File dir = new File(downloadDir);
      if (dir != null && !dir.exists()) {
        dir.mkdirs();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent carries no extras, so no task is started.
    if (intent == null) {
      return super.onStartCommand(intent, flags, startId);
    }
    notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
    String url = intent.getStringExtra("downloadUrl");
    String fileName = intent.getStringExtra("downloadFileName");
    int isOpen = intent.getIntExtra("isOpen", 0);
    // Trimming rejects values made only of spaces; because each valid command gets its own thread,
    // two commands download in parallel.
    if (url != null && !"".equals(url.trim()) && fileName != null && !"".equals(fileName.trim())) {
      Thread thread = new Thread(new DownloadTask(this, url, fileName, isOpen));
      thread.start();
    }
    return super.onStartCommand(intent, flags, startId);
  }
}
