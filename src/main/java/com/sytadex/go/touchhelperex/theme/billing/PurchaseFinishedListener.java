/*
 * Receives a purchase outcome, and purchase is null whenever the result is not a success.
 */
package com.sytadex.go.touchhelperex.theme.billing;

public interface PurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, BillingPurchase purchase);
}
