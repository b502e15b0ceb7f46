/*
 * Tests the app's manifest broadcast receivers by delivering each intent to the one receiver the
 * manifest matches, then reading two results: the enabled state of ViewPageActivity, which stands
 * for the launcher icon, and ShadowProcess's record of whether this process was killed. Install
 * and removal of com.sytadex.go.toucherpro are expected to hide and show the icon, and the install
 * also kills the process. A removal must leave the process running while this app resolves the
 * home intent. Two command actions act only after a delay, so those tests advance the main
 * looper's clock before checking.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The component whose enabled state the receivers switch; PreviewStart shows it is the activity
   * the launch intent opens.
   */
  private final ComponentName icon = new ComponentName(app, ViewPageActivity.class);

  /** Delivers a broadcast as Android does to manifest receivers: each receiver that the manifest's filters match
   *  is made anew and called. (Robolectric's own delivery drops the filters' data schemes.) */
  private void broadcast(Intent intent) throws Exception {
    List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
    // Exactly one match is required: zero means the manifest filter, action or data scheme, no
    // longer accepts the intent, and more than one would leave it unclear which receiver was
    // tested.
    assertEquals(1, receivers.size());
    // Class.newInstance needs the receiver to have a public no-argument constructor, as the
    // platform also requires of manifest receivers.
    BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance();
    receiver.onReceive(app, intent);
  }

  private int iconState() {
    // Until something sets it, this gives COMPONENT_ENABLED_STATE_DEFAULT, so the asserts compare
    // against the explicit DISABLED and ENABLED values.
    return app.getPackageManager().getComponentEnabledSetting(icon);
  }

  @Test
  public void goTouchInstallHidesTheIconAndRemovalShowsIt() throws Exception {
    broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.sytadex.go.toucherpro")));
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, iconState());
    // Under Robolectric a kill is only recorded, so the test goes on and can send the removal
    // broadcast next.
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));

    broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.sytadex.go.toucherpro")));
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, iconState());
  }

  @Test
  public void processStaysWhileThisAppIsTheDefaultHome() throws Exception {
    // A made-up home activity from this package, registered for MAIN with CATEGORY_HOME, so the
    // receiver finds this app resolving the home intent.
    ResolveInfo home = new ResolveInfo();
    home.activityInfo = new ActivityInfo();
    home.activityInfo.packageName = app.getPackageName();
    home.activityInfo.name = "Home";
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
    // The removal of an unrelated package is only the trigger; because this app is home, the
    // process must survive it.
    broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.other.app")));
    assertFalse(ShadowProcess.wasKilled(Process.myPid()));
  }

  @Test
  public void killOtherCommandKillsThisProcessAfterOneSecond() throws Exception {
    broadcast(new Intent("com.sytadex.go.touchhelperex.theme.killother.action").putExtra("current_package", "com.other.theme"));
    // Nothing happens at once: the kill waits for one second of main-looper time, which idleFor
    // supplies below.
    assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
  }

  @Test
  public void hideIconCommandSparesTheCurrentTheme() throws Exception {
    broadcast(new Intent("com.sytadex.go.toucherpro.gotouch_command_hide_icon_action").putExtra("current_package", app.getPackageName()));
    // Two seconds of looper time let any delayed work run; since current_package names this app,
    // the icon is still hidden but the process is not killed.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, iconState());
    assertFalse(ShadowProcess.wasKilled(Process.myPid()));
  }
}
