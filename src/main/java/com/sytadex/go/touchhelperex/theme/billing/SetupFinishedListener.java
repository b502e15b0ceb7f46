/*
 * Receives the one-time outcome of BillingHelper.startSetup.
 */
package com.sytadex.go.touchhelperex.theme.billing;

public interface SetupFinishedListener {
	void onSetupFinished(BillingResult result);
}
