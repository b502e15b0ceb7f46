/*
 * Continues the GetJar flow after the license check. A licensed product sends message 4; otherwise
 * a product is built at the operator's current price and opened with the price source captured
 * when the check began.
 */
package com.sytadex.go.touchhelperex.theme.getjar;

import com.getjar.sdk.LicensableProduct;
import com.getjar.sdk.listener.IsUnmanagedProductLicensedListener;

class LicenseCheckCallback implements IsUnmanagedProductLicensedListener {
	final GetJarOperator operator;
	private int priceSource;

	public LicenseCheckCallback(GetJarOperator getJarOperator, int priceSource) {
		operator = getJarOperator;
		this.priceSource = priceSource;
	}

	public void isUnmanagedProductLicensedEvent(String productId, Boolean isLicensed) {
		if (isLicensed) {
			operator.handler.sendEmptyMessage(4);
		} else {
			try {
				LicensableProduct product = operator.createProduct(operator.price);
				operator.openProduct(product, priceSource);
			} catch (Exception ex) {
			}
		}
	}
}
