/*
 * Exercises PaidDialog's GetJar path against the GetJar SDK stubs, whose answers are posted to the
 * main looper and run only when payWithGetJar idles it. Before paying, a test sets at most one
 * one-shot stub switch: failNextSignIn, purchaseNextPage or licenseForNextCheck. Then it checks
 * the price GetJarOperator settled on, any toast, the purchase record in PurchaseManager's
 * preferences, whether the response broadcast went out, and whether the dialog finished.
 */
package com.sytadex.go.touchhelperex.theme.getjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.getjar.sdk.GetJarPage;
import com.getjar.sdk.Licensing;
import com.getjar.sdk.UserAuth;
import com.sytadex.go.touchhelperex.theme.billing.PurchaseManager;
import com.sytadex.go.touchhelperex.theme.elvenforest.R;
import com.sytadex.go.touchhelperex.theme.purchase.PaidDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GetJarPaymentTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /** Starts PaidDialog with gotogetjar, as the payment chooser's GetJar row does, and lets GetJar answer. */
  private PaidDialog payWithGetJar(Locale locale) {
    // The default locale is the only input that differs between the three payments in the pricing
    // test; nothing here restores it afterwards.
    Locale.setDefault(locale);
    Intent intent = new Intent(app, PaidDialog.class).putExtra("gotogetjar", true);
    PaidDialog dialog = Robolectric.buildActivity(PaidDialog.class, intent).setup().get();
    // Runs the stub's posted answers, and any work they post in turn, so the listeners have all
    // been called before the test reads results.
    shadowOf(Looper.getMainLooper()).idle();
    return dialog;
  }

  private boolean responseSent() {
    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    // An empty list means no response; only the first broadcast sent is examined, and only its
    // action.
    return !sent.isEmpty() && sent.get(0).getAction().equals("toucher.theme.ElvenForest.purchase.state.RESPONSE");
  }

  @Test
  public void unpaidPageIsPricedFromTheTablesShownAndClosed() {
    PaidDialog dialog = payWithGetJar(Locale.GERMANY);
    // The same instance serves every payment in the test, so its fields always hold the latest
    // payment's values.
    GetJarOperator operator = GetJarOperator.getInstance(app);
    // Worked values: Germany expects price 150 from source 0, Brazil 80 from source 1, and China
    // 45.
    assertEquals(150, operator.price);
    assertEquals(0, operator.priceSource);
    assertTrue(dialog.isFinishing());
    // The stub closes the page without a purchase, so the dialog must finish without answering.
    assertFalse(responseSent());

    payWithGetJar(new Locale("pt", "BR"));
    assertEquals(80, operator.price);
    assertEquals(1, operator.priceSource);
    payWithGetJar(Locale.CHINA);
    assertEquals(45, operator.price);
  }

  @Test
  public void failedSignInSaysSoAndCloses() {
    // The next sign-in hands the listener a null user.
    UserAuth.failNextSignIn();
    PaidDialog dialog = payWithGetJar(Locale.US);
    assertEquals(app.getString(R.string.user_auth_error), ShadowToast.getTextOfLatestToast());
    assertTrue(dialog.isFinishing());
  }

  @Test
  public void purchaseIsRecordedAndAnswered() {
    // The next page answers with PurchaseSucceededResponse instead of CloseResponse.
    GetJarPage.purchaseNextPage();
    PaidDialog dialog = payWithGetJar(Locale.US);
    SharedPreferences record = app.getSharedPreferences(PurchaseManager.PREFS_NAME, 0);
    // The record keeps strings: state "1" and price "125" for this US purchase.
    assertEquals("1", record.getString("state", null));
    assertEquals("125", record.getString("price", null));
    assertTrue(responseSent());
    assertTrue(PurchaseManager.getInstance().isPurchased(app));
    assertTrue(dialog.isFinishing());
  }

  @Test
  public void licensedThemeIsAnsweredWithoutAPage() {
    // The product id elvenforest is licensed for one check only, so the dialog answers without
    // showing a page and records state "0".
    Licensing.licenseForNextCheck("elvenforest");
    PaidDialog dialog = payWithGetJar(Locale.US);
    assertTrue(responseSent());
    assertTrue(dialog.isFinishing());
    assertEquals("0", app.getSharedPreferences(PurchaseManager.PREFS_NAME, 0).getString("state", null));
  }
}
