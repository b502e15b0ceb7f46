/*
 * Runs GoDownloadService end to end against a local HTTP server that serves a fixed byte array at
 * one path. Any other path has no handler, so the server answers with an error status. Each test
 * launches a download through DownloadLauncher, waits for the final notification, then checks the
 * saved file and whether an install was started.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import static com.sytadex.go.touchhelperex.theme.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final byte[] apk = "a small served apk".getBytes();
  private HttpServer server;

  @Before
  public void serve() throws Exception {
    // Port 0 lets the system pick a free port, which download reads back from the server address.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/files/GOTouch_release.apk", exchange -> {
      exchange.sendResponseHeaders(200, apk.length);
      exchange.getResponseBody().write(apk);
      exchange.close();
    });
    server.start();
  }

  @After
  public void stop() {
    server.stop(0);
  }

  /** Starts the service as Android does with the intent that DownloadLauncher sends; returns the last notification's text. */
  private String download(String path) throws Exception {
    DownloadLauncher.launchDownload(app, "http://127.0.0.1:" + server.getAddress().getPort() + path);
    Intent intent = shadowOf(app).getNextStartedService();
    // Building the service from the captured intent gives it exactly the extras DownloadLauncher
    // set. startCommand then starts the download off the test thread.
    GoDownloadService service = Robolectric.buildService(GoDownloadService.class, intent).create().startCommand(0, 1).get();
    String progress = app.getString(R.string.downloading);
    // Waits until exactly one notification remains and its text is no longer the progress text,
    // meaning done or failed. Because every report for a file shares one notification ID, the
    // count stays at 1.
    waitFor(() -> shadowOf(service.notificationManager).size() == 1 && !progress.equals(text(service)));
    return text(service);
  }

  private static String text(GoDownloadService service) {
    List<Notification> shown = shadowOf(service.notificationManager).getAllNotifications();
    return shown.get(0).extras.getString(Notification.EXTRA_TEXT);
  }

  @Test
  public void downloadSavesTheApkNotifiesAndOpensIt() throws Exception {
    assertEquals(app.getString(R.string.download_done), download("/files/GOTouch_release.apk"));
    // This passes only if the service saves into the directory of getApkPath under the URL's file
    // name.
    File saved = new File(PaymentStateProvider.getApkPath());
    assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    // A finished download with isOpen 1 must start an installer view of the saved file.
    Intent install = shadowOf(app).getNextStartedActivity();
    assertEquals("application/vnd.android.package-archive", install.getType());
    assertEquals(saved.getPath(), install.getData().getPath());
  }

  @Test
  public void failedDownloadNotifiesAndOpensNothing() throws Exception {
    assertEquals(app.getString(R.string.download_failed), download("/missing/GOTouch_release.apk"));
    // The partial file must be gone after a failed download.
    assertFalse(new File(PaymentStateProvider.getApkPath()).exists());
    // A failed download must not start an install.
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}
