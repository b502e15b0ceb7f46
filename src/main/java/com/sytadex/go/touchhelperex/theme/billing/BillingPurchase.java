/*
 * Keeps one purchase's raw JSON and the productId read from it as its SKU. Construction throws
 * JSONException if the JSON is invalid or lacks productId.
 */
package com.sytadex.go.touchhelperex.theme.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingPurchase {
	private final String originalJson;
	private final String sku;

	BillingPurchase(String json) throws JSONException {
		originalJson = json;
		sku = new JSONObject(json).getString("productId");
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "BillingPurchase: " + originalJson;
	}
}
