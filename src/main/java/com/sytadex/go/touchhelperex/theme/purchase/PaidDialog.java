/*
 * Purchase activity started with either a gotogetjar or a gotoinappbilling extra. The GetJar path
 * hands PaymentHandler to the shared GetJarOperator. The billing path chains BillingHelper setup,
 * the inventory query and the purchase through SetupListener, InventoryListener and
 * PurchaseListener, which reach back into this activity's package-visible fields. Success on
 * either path broadcasts the purchase state and finishes the activity; the GetJar path also
 * records state and price in shared preferences.
 */
package com.sytadex.go.touchhelperex.theme.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.sytadex.go.touchhelperex.theme.billing.BillingHelper;
import com.sytadex.go.touchhelperex.theme.billing.InventoryQueryListener;
import com.sytadex.go.touchhelperex.theme.billing.PurchaseFinishedListener;
import com.sytadex.go.touchhelperex.theme.billing.PurchaseManager;
import com.sytadex.go.touchhelperex.theme.getjar.GetJarOperator;

public class PaidDialog extends Activity {

	private GetJarOperator getJarOperator;
	private Dialog dialog;
	/**
	 * Built together with the activity, so GetJar messages are handled on the looper of the thread
	 * that creates it.
	 */
	private Handler handler = new PaymentHandler(this);

	BillingHelper billingHelper;
	InventoryQueryListener inventoryListener = new InventoryListener(this);
	PurchaseFinishedListener purchaseListener = new PurchaseListener(this);

	/**
	 * Broadcasts state 1 for a fixed item id; receivers must match the fixed action string and id
	 * exactly.
	 */
	final void sendResponse() {
		Intent i = new Intent("toucher.theme.ElvenForest.purchase.state.RESPONSE");
		i.putExtra("itemId", "com_sytadex_go_touchhelperex_theme_elvenforest");
		i.putExtra("state", 1);
		sendBroadcast(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Both extras default to false, so an intent with neither starts nothing and leaves the
		// activity open.
		boolean gotogetjar = intent.getBooleanExtra("gotogetjar", false);
		boolean gotoinappbilling = intent.getBooleanExtra("gotoinappbilling", false);
		
		if (gotogetjar) {
			Log.d("llx", "go to getjar");
			getJarOperator = GetJarOperator.getInstance(this);
			getJarOperator.start(handler);

			// Marks the purchase as pending, with state and price "0", before the async flow runs;
			// message 2 later overwrites them with "1" and the paid price.
			recordPayment("0", "0");
		}

		if (gotoinappbilling) {
			Log.d("llx", "GoToInAppBilling");
			startBilling();
		}
	}

	@Override
	protected void onDestroy() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// The helper is disposed when the activity goes away and set to null so nothing reuses it.
		if (billingHelper != null) {
			billingHelper.dispose();
			billingHelper = null;
		}

		super.onDestroy();
	}

	/**
	 * apply writes in the background; both values are stored as strings.
	 */
	final void recordPayment(String state, String price) {
		getSharedPreferences(PurchaseManager.PREFS_NAME, MODE_PRIVATE).edit()
				.putString("state", state).putString("price", price).apply();
	}

	/**
	 * Set by startBilling and read by InventoryListener and PurchaseListener to match the
	 * purchase.
	 */
	String premiumSku = null;

	private void startBilling() {
		premiumSku = "com_sytadex_go_touchhelperex_theme_elvenforest";

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// compute your public key and store it in base64EncodedPublicKey
		Log.i("TEST", base64EncodedPublicKey);

		Log.i("TEST", premiumSku);
		
		Log.i("TEST", "Creating IAB helper.");
		billingHelper = new BillingHelper(this, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set this to false).
		billingHelper.enableDebugLogging(true);

		Log.i("TEST", "Starting setup.");
		// Setup runs asynchronously, and SetupListener continues the flow.
		billingHelper.startSetup(new SetupListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("TEST", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// The helper gets the first chance at each result so it can complete its purchase flow;
		// results it doesn't claim go to the default handling.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.i("TEST", "onActivityResult handled by IABUtil.");
		}
	}

	final void finishPurchase() {
		sendResponse();
		finish();
	}
}
