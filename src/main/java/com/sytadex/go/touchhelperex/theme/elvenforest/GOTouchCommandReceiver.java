/*
 * Handles two command broadcasts, a kill-other request and a hide-icon request; the hide-icon
 * request first disables ViewPageActivity. For either one, if current_package names a different
 * package, it stores the context and posts message 255 to KillProcessHandler one second later,
 * which then ends this process.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class GOTouchCommandReceiver extends BroadcastReceiver {
  /**
   * KillProcessHandler reads this field as its guard before killing.
   */
  Context savedContext;
  private Handler killHandler = new KillProcessHandler(this);

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equals("com.sytadex.go.touchhelperex.theme.killother.action")) {
      String packageName = intent.getStringExtra("current_package");
      // A missing current_package extra gives null, which fails equals and so also schedules the
      // kill.
      if (!context.getPackageName().equals(packageName)) {
        savedContext = context;
        killHandler.sendEmptyMessageDelayed(255, 1000);
      }
    } else if (action.equals("com.sytadex.go.toucherpro.gotouch_command_hide_icon_action")) {
      ComponentSwitcher.disableComponent(context, ThemeConfig.themePackageName, ViewPageActivity.class.getName());
      String packageName = intent.getStringExtra("current_package");
      if (!context.getPackageName().equals(packageName)) {
        savedContext = context;
        killHandler.sendEmptyMessageDelayed(255, 1000);
      }
    }
  }


}
