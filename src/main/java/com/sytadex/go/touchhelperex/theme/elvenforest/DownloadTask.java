/*
 * Downloads one URL into the service's download directory. It reports progress, completion or
 * failure to the service's downloadHandler as messages that carry this task. A progress message
 * goes out only when the whole-number percent changes. On any error the partial file is deleted
 * and a single FAILED report follows.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask implements Runnable {
  static final int PROGRESS = 1;
  static final int DONE = 2;
  static final int FAILED = 3;

  final GoDownloadService service;
  final String url;
  final String fileName;
  final int isOpen;

  DownloadTask(GoDownloadService service, String url, String fileName, int isOpen) {
    this.service = service;
    this.url = url;
    this.fileName = fileName;
    this.isOpen = isOpen;
  }

  File getFile() {
    return new File(service.downloadDir, fileName);
  }

  @Override
  public void run() {
    File file = getFile();
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      try {
        // Any status other than 200 is thrown as an IOException, so it takes the same
        // delete-and-fail path as network errors.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
          throw new IOException("HTTP " + connection.getResponseCode());
        }
        long length = connection.getContentLengthLong();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
          byte[] buffer = new byte[8192];
          long total = 0;
          int lastPercent = -1;
          int read;
          while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
            // An unknown length (-1) keeps the percent at 0. For example, 8192 of 20000 bytes
            // gives 819200/20000 = 40.
            int percent = length > 0 ? (int) (total * 100 / length) : 0;
            if (percent != lastPercent) {
              lastPercent = percent;
              report(PROGRESS, percent);
            }
          }
        }
      } finally {
        connection.disconnect();
      }
      // DONE is sent only after both streams have closed and the connection is released, so the
      // file is complete before the handler may install it.
      report(DONE, 100);
    } catch (Exception e) {
      Log.w("DownloadTask", "download of " + url + " failed", e);
      file.delete();
      report(FAILED, 0);
    }
  }

  private void report(int what, int percent) {
    // what is the report kind, arg1 is the percent, and obj is this task, so the handler can read
    // fileName, isOpen and getFile.
    service.downloadHandler.sendMessage(service.downloadHandler.obtainMessage(what, percent, 0, this));
  }
}
