/*
 * Reads the saved themeId and state from the payment_state preferences, which default to null and
 * 0 when absent. It also gives the fixed path on external storage where the downloaded APK is
 * expected.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class PaymentStateProvider {
  public static final String PREFS_NAME = "payment_state";

  public static PaymentState getPaymentState(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    PaymentState paymentState = new PaymentState();
    paymentState.themeId = prefs.getString("themeId", null);
    paymentState.state = prefs.getInt("state", 0);
    return paymentState;
  }

  public static String getApkPath() {
    return Environment.getExternalStorageDirectory() + "/GoStore/download/GOTouch_release.apk";
  }
}
