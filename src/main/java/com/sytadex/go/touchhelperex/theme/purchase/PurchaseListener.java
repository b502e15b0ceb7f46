/*
 * Receives the result of the purchase flow that InventoryListener launches; a success for
 * premiumSku finishes the purchase through PaidDialog.
 */
package com.sytadex.go.touchhelperex.theme.purchase;

import android.util.Log;

import com.sytadex.go.touchhelperex.theme.billing.BillingPurchase;
import com.sytadex.go.touchhelperex.theme.billing.BillingResult;
import com.sytadex.go.touchhelperex.theme.billing.PurchaseFinishedListener;

class PurchaseListener implements PurchaseFinishedListener {
	final PaidDialog dialog;

	PurchaseListener(PaidDialog paidDialog) {
		this.dialog = paidDialog;
	}

	public void onPurchaseFinished(BillingResult result, BillingPurchase purchase) {
		Log.i("TEST", "Purchase finished: " + result + ", purchase: " + purchase);

		// Failures are only logged, and the activity is left open.
		if (result.isFailure()) {
			Log.i("TEST", "Error purchasing: " + result);
			Log.i("TEST", "CANCELED");
			return;
		}

		Log.i("TEST", "Purchase successful.");

		// A successful purchase of any other SKU is ignored.
		if (purchase.getSku().equals(dialog.premiumSku)) {
			// bought the premium upgrade!
			Log.i("TEST", "Purchase is premium upgrade. Congratulating user.");
			Log.i("TEST", "Thank you for upgrading to premium!");
			dialog.finishPurchase();
		}
	}
}
