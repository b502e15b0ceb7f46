// Stand-in for Google Play's billing service, which is not rebuilt here. It answers unpaid: billing is
// supported, nothing is owned, and every buy request is answered as cancelled by the user. Only a test's own
// call to addOwnedPurchase adds an owned purchase. The host binds it (under Robolectric, a test registers it).
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class StandInBillingStore extends IInAppBillingService.Stub {
	private final ArrayList<String> ownedData = new ArrayList<String>();
	private final ArrayList<String> ownedSignatures = new ArrayList<String>();

	public void addOwnedPurchase(String purchaseData, String signature) {
		ownedData.add(purchaseData);
		ownedSignatures.add(signature);
	}

	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return 0;
	}

	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 1);
		return bundle;
	}

	/**
	 * Unlike Play's service, the answer has no INAPP_PURCHASE_ITEM_LIST or continuation token, and
	 * every argument is ignored.
	 */
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", 0);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(ownedData));
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(ownedSignatures));
		return bundle;
	}
}
