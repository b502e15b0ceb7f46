/*
 * Follows the purchase screens: MainActivity answering a paid-check request from
 * com.sytadex.go.toucherpro, the rows of PaymentTypeChoosingDialog, PaidDialog's recorded purchase
 * and response, and its in-app billing path. Each activity is built with Robolectric, and the main
 * looper is idled so posted work has run before the asserts. Started activities are taken from the
 * shadow application's queue, oldest first. The billing test registers StandInBillingStore for the
 * store's bind intent and gives it an owned purchase that the dialog must not accept as bought.
 */
package com.sytadex.go.touchhelperex.theme.purchase;

import static com.sytadex.go.touchhelperex.theme.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.StandInBillingStore;
import com.sytadex.go.touchhelperex.theme.elvenforest.MainActivity;
import com.sytadex.go.touchhelperex.theme.elvenforest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
  /**
   * The in-app SKU, made from the package name with each dot replaced by an underscore.
   */
  private static final String SKU = "com_sytadex_go_touchhelperex_theme_elvenforest";
  private final Application app = RuntimeEnvironment.getApplication();

  private <T extends Activity> T start(Class<T> type, String flag) {
    Intent intent = new Intent(app, type);
    // A null flag starts the activity with no boolean extra; the flags passed in these tests are
    // gotogetjar and gotoinappbilling, each set to true.
    if (flag != null) {
      intent.putExtra(flag, true);
    }
    return launch(type, intent);
  }

  private MainActivity checkPaidFromGoTouch() {
    // The extra's value names the package that asks whether the theme is paid.
    Intent intent = new Intent(app, MainActivity.class).putExtra("key_theme_check_paid", "com.sytadex.go.toucherpro");
    return launch(MainActivity.class, intent);
  }

  private <T extends Activity> T launch(Class<T> type, Intent intent) {
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    // Lets posted work, such as a finish, a started activity or a broadcast, happen before the
    // caller checks it.
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  private void assertStarted(Class<?> type, String extra) {
    // getNextStartedActivity removes the intent it returns and gives null when none is queued, in
    // which case the next line throws.
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals(type.getName(), next.getComponent().getClassName());
    if (extra != null) {
      assertTrue(next.getBooleanExtra(extra, false));
    }
  }

  private void assertThemeApplied() {
    Intent chooser = shadowOf(app).getNextStartedActivity();
    // Applying the theme shows up as a request to com.sytadex.go.toucherpro to open its theme
    // chooser with this action.
    assertEquals("com.sytadex.go.touchhelperex.choosetheme.action", chooser.getAction());
    assertEquals("com.sytadex.go.toucherpro", chooser.getPackage());
  }

  @Test
  public void goTouchCheckOfAnUnpaidThemeOpensThePaymentChooser() {
    // An unpaid theme ends the check at once and sends the user to the payment chooser instead.
    assertTrue(checkPaidFromGoTouch().isFinishing());
    assertStarted(PaymentTypeChoosingDialog.class, null);
  }

  @Test
  public void purchaseResponseAppliesThePurchaseAndGoTouchCheckFindsItPaid() {
    PaidDialog dialog = start(PaidDialog.class, null);
    // Writes state "1" and price "125", the same record the GetJar purchase test expects after a
    // purchase.
    dialog.recordPayment("1", "125");
    dialog.sendResponse();
    shadowOf(Looper.getMainLooper()).idle();
    assertThemeApplied();

    // With the record in place, the same check from GoTouch applies the theme instead of opening
    // the chooser.
    checkPaidFromGoTouch();
    assertThemeApplied();
  }

  @Test
  public void paymentChooserRowsOpenTheirPayment() {
    // A new chooser is started for each row, and each click is matched to the intent it starts.
    start(PaymentTypeChoosingDialog.class, null).findViewById(R.id.dialog_list_getjar).performClick();
    assertStarted(PaidDialog.class, "gotogetjar");
    start(PaymentTypeChoosingDialog.class, null).findViewById(R.id.dialog_list_bill).performClick();
    assertStarted(PaidDialog.class, "gotoinappbilling");
    PaymentTypeChoosingDialog chooser = start(PaymentTypeChoosingDialog.class, null);
    chooser.findViewById(R.id.dialog_cancel_button).performClick();
    assertTrue(chooser.isFinishing());
  }

  @Test
  public void billingWithoutTheStoreSaysSoAndCloses() {
    PaidDialog dialog = start(PaidDialog.class, "gotoinappbilling");
    // Nothing is registered for the billing bind intent in this test, and the dialog is expected
    // to toast cannot_connect_title and finish.
    assertEquals(app.getString(R.string.cannot_connect_title), ShadowToast.getTextOfLatestToast());
    assertTrue(dialog.isFinishing());
  }

  @Test
  public void billingQueriesTheStoreIgnoresUnverifiedPurchasesAndStaysWhenBuyingIsCancelled() throws Exception {
    // A one-element array lets the anonymous store pass out the SKU it was asked for, because the
    // captured variable itself must stay effectively final.
    final String[] buying = {null};
    StandInBillingStore store = new StandInBillingStore() {
      @Override
      public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        buying[0] = sku;
        return super.getBuyIntent(apiVersion, packageName, sku, type, payload);
      }
    };
    store.addOwnedPurchase("{\"productId\":\"" + SKU + "\"}", "bm90IGEgc2lnbmF0dXJl");
    // The action and package must match the intent the app binds with, or Robolectric will not
    // return this store.
    Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"), store);

    PaidDialog dialog = start(PaidDialog.class, "gotoinappbilling");
    waitFor(() -> buying[0] != null);
    // Reaching getBuyIntent with this SKU shows that the owned purchase was not counted as bought.
    assertEquals(SKU, buying[0]);
    // The stub answers the buy request with code 1, cancelled, so the dialog stays open and no
    // purchase response is broadcast.
    assertFalse(dialog.isFinishing());
    assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
  }
}
