/*
 * Entry activity that decides where to send the user. If launched with key_theme_check_paid set to
 * the pro package, it opens the payment chooser or applies the purchase, depending on
 * PurchaseManager. Otherwise it checks how the pro package is installed: version 9 or later hands
 * off to its theme chooser and hides ViewPageActivity, older versions get an update dialog, and
 * when it is absent ViewPageActivity opens. startDownload sends the user to the store unless a
 * download service is already running or there is no network.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.sytadex.go.touchhelperex.theme.billing.PurchaseManager;
import com.sytadex.go.touchhelperex.theme.purchase.PaymentTypeChoosingDialog;

import java.util.Date;
import java.util.Locale;

public class MainActivity extends Activity {
  private PaymentState paymentState = null;
  private Handler checkHandler = new MainHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    paymentState = PaymentStateProvider.getPaymentState(this);

    String paidThemeId = getIntent().getStringExtra("key_theme_check_paid");
    if (paidThemeId != null && !paidThemeId.equals("") && paidThemeId.equals("com.sytadex.go.toucherpro")) {
      if (!PurchaseManager.getInstance().isPurchased(this)) {
        openPaymentChooser(this);
      } else {
        ThemePurchaseHelper.applyPurchase(this);
      }
    } else {
      routeByPurchaseState();
    }
  }

  private void routeByPurchaseState() {
    InstalledAppInfo appInfo = DownloadLauncher.getInstalledInfo(getApplicationContext(), "com.sytadex.go.toucherpro");
    // The version test only matters when the package is installed; for example, installed
    // versionCode 8 shows the update dialog, while 9 hands off.
    boolean installedGoTouch = appInfo.versionCode >= 9;
    if (appInfo.installed) {
      if (installedGoTouch) {
        try {
          Intent intent = new Intent();
          intent.setPackage("com.sytadex.go.toucherpro");
          intent.setAction("com.sytadex.go.touchhelperex.choosetheme.action");
          startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }

        // After handing off, ViewPageActivity is disabled so it is not offered again while the pro
        // app is present.
        finish();
        ComponentSwitcher.disableComponent(getApplicationContext(), getApplication().getPackageName(),
                ViewPageActivity.class.getName());

      } else {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle(R.string.update_dialog_title);
        dlg.setMessage(R.string.update_dialog_text);
        dlg.setNegativeButton(R.string.update_sure,
                new UpdateClickListener(this));
        dlg.setOnCancelListener(new UpdateCancelListener(this));
        dlg.show();
      }
    } else {
      // If ViewPageActivity fails to start, the exception is dropped and this activity is not
      // finished.
      try {
        Intent intent = new Intent(this, ViewPageActivity.class);
        startActivity(intent);
        finish();
      } catch (Exception e) {
      }
    }
  }

  /**
   * Only one download at a time: a running GoDownloadService gets a toast, in Chinese when the
   * language is zh and in English otherwise, instead of a second store launch.
   */
  final void startDownload() {
    if (!ThemePurchaseHelper.isServiceRunning(this, GoDownloadService.class.getName())) {
      if (isNetworkConnected()) {
        openMarket();
        ThemePurchaseHelper.markDownloading(this);
        // The time is stored in whole seconds; for example, 5,250 ms gives 5.
        long t = new Date().getTime();
        ThemePurchaseHelper.saveDownloadTime(this, t / 1000);
      } else {
        showNoNetworkToast();
      }
    } else {
      String tip = "";
      if (Locale.getDefault().getLanguage().equals("zh")) {
        tip = "正在下载中，请查看通知栏";
      } else {
        tip = "Being downloaded, please view the notification bar";
      }
      Toast.makeText(this, tip, Toast.LENGTH_LONG).show();
    }
  }

  private boolean isNetworkConnected() {
    ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
    return networkInfo != null && networkInfo.isConnected();
  }

  Toast toast;

  /**
   * Builds the toast once and cancels any copy on screen, then leaves the showing to MainHandler
   * through message 100, posted 100 ms later.
   */
  private void showNoNetworkToast() {
    if (toast == null) {
      toast = Toast.makeText(this, R.string.network_inactive_toast, Toast.LENGTH_SHORT);
    }
    toast.cancel();
    if (checkHandler != null) {
      checkHandler.sendEmptyMessageDelayed(100, 100);
    }
  }

  /**
   * Tries the store app first by restricting the intent to its package; if that launch throws, it
   * retries with the equivalent web URL and no package restriction. Only a successful first launch
   * finishes this activity.
   */
  private void openMarket() {
    Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("market://details?id=com.sytadex.go.toucherpro&referrer=utm_source%3Dtheme%26utm_medium%3Dskin%26utm_campaign%3Delvenforest"));
    intent.setPackage("com.android.vending");
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      startActivity(intent);
      finish();
    } catch (Exception e) {
      e.printStackTrace();
      intent = new Intent(Intent.ACTION_VIEW,
              Uri.parse(toGooglePlayUrl("market://details?id=com.sytadex.go.toucherpro&referrer=utm_source%3Dtheme%26utm_medium%3Dskin%26utm_campaign%3Delvenforest")));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        startActivity(intent);
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }
  }

  public static String toGooglePlayUrl(String originUrl) {
    String baseUrl = "https://play.google.com/store/apps/details?id=";
    String match = "market://details?id=";
    if (originUrl != null && !originUrl.equals("")) {
      int start = originUrl.indexOf(match);
      baseUrl += originUrl.substring(start + match.length());
      return baseUrl;
    }
    return "";
  }

  /**
   * NEW_TASK lets the given context start the chooser even when it is not an Activity; this
   * activity then finishes.
   */
  private void openPaymentChooser(Context context) {
    Intent intent = new Intent(context, PaymentTypeChoosingDialog.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
    finish();
  }
}
