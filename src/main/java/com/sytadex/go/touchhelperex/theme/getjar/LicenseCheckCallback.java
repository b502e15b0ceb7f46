package com.sytadex.go.touchhelperex.theme.getjar;

import com.getjar.sdk.LicensableProduct;
import com.getjar.sdk.listener.IsUnmanagedProductLicensedListener;

class LicenseCheckCallback implements IsUnmanagedProductLicensedListener {
	final GetJarOperator operator;
	private int price;

	public LicenseCheckCallback(GetJarOperator getJarOperator, int price2) {
		operator = getJarOperator;
		price = price2;
	}

	public void isUnmanagedProductLicensedEvent(String arg0, Boolean isLicensed) {
		if (isLicensed) {
			operator.handler.sendEmptyMessage(4);
		} else {
			try {
				LicensableProduct product = operator.createProduct(operator.price);
				operator.openProduct(product, price);
			} catch (Exception ex) {
			}
		}
	}
}
