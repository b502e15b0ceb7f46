/*
 * Last step of the GetJar flow for table prices. It takes the recommended price for the operator's
 * pricing, or that pricing's base price when none comes back, clamps it, and shows the purchase
 * page with a product at that price.
 */
package com.sytadex.go.touchhelperex.theme.getjar;

import android.util.Log;

import com.getjar.sdk.LicensableProduct;
import com.getjar.sdk.Product;
import com.getjar.sdk.RecommendedPrices;
import com.getjar.sdk.listener.RecommendedPricesListener;

class RecommendedPricesCallback implements RecommendedPricesListener {
	final GetJarOperator operator;
	private final Product product;

	RecommendedPricesCallback(GetJarOperator getJarOperator, Product product) {
		operator = getJarOperator;
		this.product = product;
	}

	public void recommendedPricesEvent(RecommendedPrices recommendedPrices) {
		try {
			int result;
			// Example: a base price of 40 with no recommendation gives 40, which is clamped to 45;
			// that becomes operator.price and so the arg1 of a later success message.
			if (recommendedPrices != null && recommendedPrices.getRecommendedPrice(operator.pricing) != null) {
				result = recommendedPrices.getRecommendedPrice(operator.pricing).intValue();
			} else {
				result = operator.pricing.getBasePrice();
			}
			operator.price = operator.clampPrice(result);
			LicensableProduct licensableProduct = operator.createProduct(operator.price);
			operator.page.setProduct(licensableProduct);
			operator.page.showPage();
		} catch (Exception e) {
			Log.i("llx", "receiveRecommendedPrice() failed", e);
		}
	}
}
