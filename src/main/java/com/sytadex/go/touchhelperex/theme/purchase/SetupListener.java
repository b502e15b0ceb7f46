/*
 * Runs after BillingHelper setup. Failure shows a cannot-connect toast and closes PaidDialog,
 * while success queries the inventory with the activity's InventoryListener.
 */
package com.sytadex.go.touchhelperex.theme.purchase;

import android.util.Log;
import android.widget.Toast;

import com.sytadex.go.touchhelperex.theme.billing.BillingResult;
import com.sytadex.go.touchhelperex.theme.billing.SetupFinishedListener;
import com.sytadex.go.touchhelperex.theme.elvenforest.R;

class SetupListener implements SetupFinishedListener {
	final PaidDialog dialog;

	SetupListener(PaidDialog paidDialog) {
		this.dialog = paidDialog;
	}

	public void onSetupFinished(BillingResult result) {
		Log.i("TEST", "Setup finished.");

		if (!result.isSuccess()) {
			// Oh noes, there was a problem.
			Log.i("TEST", "Problem setting up in-app billing: " + result);
			Toast.makeText(dialog, dialog.getResources().getString(R.string.cannot_connect_title), 
					500).show();
			dialog.finish();
			return;
		}

		// IAB is fully set up. Now, let's get an inventory of stuff we
		// own.
		Log.i("TEST", "Setup successful. Querying inventory.");
		// billingHelper was assigned in startBilling before setup began, so it is set when this
		// runs.
		dialog.billingHelper.queryInventoryAsync(dialog.inventoryListener);
	}
}
