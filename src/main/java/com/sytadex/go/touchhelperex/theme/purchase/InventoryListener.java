/*
 * Handles the inventory query that SetupListener starts. If the premium SKU is already owned, the
 * purchase finishes at once; otherwise the purchase flow is launched and PurchaseListener receives
 * its result.
 */
package com.sytadex.go.touchhelperex.theme.purchase;

import android.util.Log;

import com.sytadex.go.touchhelperex.theme.billing.BillingInventory;
import com.sytadex.go.touchhelperex.theme.billing.BillingResult;
import com.sytadex.go.touchhelperex.theme.billing.InventoryQueryListener;

class InventoryListener implements InventoryQueryListener {
	final PaidDialog dialog;

	InventoryListener(PaidDialog paidDialog) {
		this.dialog = paidDialog;
	}

	public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
		Log.i("TEST", "Query inventory finished.");

		// Is it a failure?
		if (result.isFailure()) {
			Log.i("TEST", "Failed to query inventory: " + result);
			// On failure it only logs, and the activity stays open with nothing further started.
			return;
		}

		Log.i("TEST", "Query inventory was successful.");

		// Do we have the premium upgrade?
		boolean isPremium = inventory.hasPurchase(dialog.premiumSku);
		Log.i("TEST", "User is " + (isPremium ? "PREMIUM" : "NOT PREMIUM"));

		if (isPremium) {
			dialog.finishPurchase();
		} else {
			dialog.billingHelper.launchPurchaseFlow(dialog, dialog.premiumSku, 10001,
					dialog.purchaseListener);
		}

		Log.i("TEST", "Initial inventory query finished; enabling main UI.");
	}
}
