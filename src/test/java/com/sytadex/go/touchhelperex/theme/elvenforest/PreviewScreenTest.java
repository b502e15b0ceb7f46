/*
 * Robolectric tests of the preview activity and of how MainActivity starts. They cover auto-paging
 * that stops on touch and layout choice by screen size and locale. They also cover hand-over to an
 * installed com.sytadex.go.toucherpro, the download button's branches by network and payment
 * state, and the update prompt for older versions. Each test builds activities from the real
 * manifest and checks started intents, toasts, dialogs and the launcher component's enabled state
 * through shadows. Started intents are read in order through getNextStartedActivity and
 * getNextStartedService, so each read consumes one.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import static com.sytadex.go.touchhelperex.theme.TestSupport.installGoTouch;
import static com.sytadex.go.touchhelperex.theme.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.sytadex.go.touchhelperex.theme.DotIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreviewScreenTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final ComponentName icon = new ComponentName(app, ViewPageActivity.class);

  /**
   * Uses the app's own launch intent, so the activity starts as it would from the home screen
   * icon.
   */
  private ViewPageActivity launch() {
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    return Robolectric.buildActivity(ViewPageActivity.class, intent).setup().get();
  }

  /**
   * commit writes synchronously, so the value is in place before the next launch reads it.
   */
  private void savePaymentState(int state) {
    app.getSharedPreferences(PaymentStateProvider.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("state", state).commit();
  }

  /**
   * The caller evaluates finishing right after its launch. The icon component is ViewPageActivity,
   * and hand-over must leave it disabled.
   */
  private void assertChooserOpenedAndIconHidden(boolean finishing) {
    Intent chooser = shadowOf(app).getNextStartedActivity();
    assertEquals("com.sytadex.go.touchhelperex.choosetheme.action", chooser.getAction());
    assertEquals("com.sytadex.go.toucherpro", chooser.getPackage());
    assertTrue(finishing);
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(icon));
  }

  @Test
  public void previewPagesAdvanceUntilTheUserTouchesThem() throws Exception {
    ViewPageActivity activity = launch();
    ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
    DotIndicator dots = (DotIndicator) activity.findViewById(R.id.indicator);
    // Four preview pages start at dot 0. waitFor gives the paging timer time to advance both the
    // pager and the indicator to page 1.
    assertEquals(4, pager.getAdapter().getCount());
    assertEquals(0, dots.getCurrentDot());
    waitFor(() -> pager.getCurrentItem() == 1);
    assertEquals(1, dots.getCurrentDot());

    // A press followed by a 45 px horizontal move counts as the user touching the pager.
    pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 5, 0));
    // The first sleep and idle let any advance posted before the touch land. The recorded page
    // must then stay the same over the next 1.3 s.
    Thread.sleep(700);
    shadowOf(Looper.getMainLooper()).idle();
    int page = pager.getCurrentItem();
    Thread.sleep(1300);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(page, pager.getCurrentItem());
  }

  @Test
  public void layoutFollowsScreenHeightSizeAndLocale() {
    // Each case pairs resource qualifiers with the expected tag of the theme_Bg view. A 470dp
    // height or a small screen picks a mini layout, and English picks the english variants. The
    // last case shows that small size wins even at 800dp.
    String[][] cases = {
        {"en-rUS-w400dp-h470dp", "main_mini_english"}, {"en-rUS-w400dp-h800dp", "main_english"},
        {"zh-rCN-w400dp-h800dp", "download_go_main"}, {"zh-rTW-w400dp-h470dp", "main_mini"},
        {"en-rUS-w400dp-h800dp-small", "main_mini_english"}};
    for (String[] c : cases) {
      RuntimeEnvironment.setQualifiers(c[0]);
      ViewPageActivity activity = launch();
      // c[0] is the assertion message, so a failure names its qualifiers.
      assertEquals(c[0], c[1], activity.findViewById(R.id.theme_Bg).getTag());
      activity.finish();
    }
  }

  @Test
  public void launcherIconHandsOverToInstalledGoTouch() {
    // With the target package installed at version 1, launching the preview hands over at once.
    installGoTouch(app, 1);
    assertChooserOpenedAndIconHidden(launch().isFinishing());
  }

  @Test
  public void downloadButtonFollowsNetworkAndPaymentState() throws Exception {
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = cm.getActiveNetworkInfo();
    // With no active network, clicking download must show network_inactive_toast. Idling for 100
    // ms lets work posted to the main looper run before the toast is read.
    shadowOf(cm).setActiveNetworkInfo(null);
    launch().findViewById(R.id.download).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(app.getString(R.string.network_inactive_toast), ShadowToast.getTextOfLatestToast());

    // With the network back and no payment state saved (0), the button opens the store page for
    // the target package and finishes the activity.
    shadowOf(cm).setActiveNetworkInfo(network);
    ViewPageActivity activity = launch();
    activity.findViewById(R.id.download).performClick();
    Intent market = shadowOf(app).getNextStartedActivity();
    assertEquals("com.android.vending", market.getPackage());
    assertTrue(market.getDataString().startsWith("market://details?id=com.sytadex.go.toucherpro"));
    assertTrue(activity.isFinishing());

    // With payment state 2, the button starts GoDownloadService instead, passing an https URL, the
    // APK file name and isOpen 1.
    savePaymentState(2);
    launch().findViewById(R.id.download).performClick();
    Intent download = shadowOf(app).getNextStartedService();
    assertEquals(GoDownloadService.class.getName(), download.getComponent().getClassName());
    assertEquals("GOTouch_release.apk", download.getStringExtra("downloadFileName"));
    assertTrue(download.getStringExtra("downloadUrl").startsWith("https://"));
    assertEquals(1, download.getIntExtra("isOpen", 0));

    // State 2 is still saved here. Once a file exists at getApkPath, the button opens the
    // installer on that file instead of downloading again.
    File apk = new File(PaymentStateProvider.getApkPath());
    apk.getParentFile().mkdirs();
    apk.createNewFile();
    launch().findViewById(R.id.download).performClick();
    Intent install = shadowOf(app).getNextStartedActivity();
    assertEquals("application/vnd.android.package-archive", install.getType());
    assertEquals(apk.getPath(), install.getData().getPath());
  }

  @Test
  public void mainActivityOpensTheChooserOfGoTouch9AndLater() {
    // Together with the next test, this puts the version threshold between 8 and 9: version 9
    // hands over, and 8 gets the update prompt.
    installGoTouch(app, 9);
    assertChooserOpenedAndIconHidden(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
  }

  @Test
  public void mainActivityAsksAnOlderGoTouchToUpdate() {
    installGoTouch(app, 8);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // The negative button still starts the download because UpdateClickListener ignores which
    // button was pressed. With a network this opens the store, finishes the activity, and records
    // the downloading flag and a positive download time.
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent market = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, market.getAction());
    assertEquals("com.android.vending", market.getPackage());
    assertTrue(activity.isFinishing());
    assertTrue(app.getSharedPreferences(ThemePurchaseHelper.PREFS_NAME, 0).getBoolean("downloading", false));
    assertTrue(app.getSharedPreferences(ThemePurchaseHelper.PREFS_NAME, 0).getLong("downloadTime", 0) > 0);

    // A second run cancels the dialog instead, and UpdateCancelListener must finish the activity.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowAlertDialog.getLatestAlertDialog().cancel();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void updateToastsWhileDownloadingOrOffline() {
    installGoTouch(app, 8);
    // A faked running GoDownloadService makes the update button show the "Being downloaded" toast
    // instead of opening the store.
    ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
    running.service = new ComponentName(app, GoDownloadService.class);
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));
    Robolectric.buildActivity(MainActivity.class).setup();
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Being downloaded, please view the notification bar", ShadowToast.getTextOfLatestToast());

    // With no running service and no network, the same button shows the no-network toast and
    // starts no activity.
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(new ArrayList<>());
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    Robolectric.buildActivity(MainActivity.class).setup();
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(app.getString(R.string.network_inactive_toast), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void mainActivityShowsThePreviewWithoutGoTouch() {
    // Without the target package, MainActivity opens the preview and finishes, and the launcher
    // icon stays enabled.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals(ViewPageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertTrue(activity.isFinishing());
    assertFalse(app.getPackageManager().getComponentEnabledSetting(icon) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
  }
}
