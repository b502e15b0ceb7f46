/*
 * Holds owned purchases keyed by SKU and is filled by BillingHelper during an inventory query. A
 * second purchase with the same SKU replaces the first.
 */
package com.sytadex.go.touchhelperex.theme.billing;

import java.util.HashMap;
import java.util.Map;

public class BillingInventory {
	private final Map<String, BillingPurchase> purchases = new HashMap<String, BillingPurchase>();

	void addPurchase(BillingPurchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}
}
