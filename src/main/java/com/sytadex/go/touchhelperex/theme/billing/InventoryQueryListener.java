/*
 * Receives queryInventoryAsync's outcome on the main thread, and the inventory may be partial on
 * failure.
 */
package com.sytadex.go.touchhelperex.theme.billing;

public interface InventoryQueryListener {
	void onQueryInventoryFinished(BillingResult result, BillingInventory inventory);
}
