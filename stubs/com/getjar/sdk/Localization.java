// Stand-in for the GetJar SDK (a billing service that no registry serves): only what the getjar package calls; it answers unpaid.
package com.getjar.sdk;

import com.getjar.sdk.listener.RecommendedPricesListener;

import java.util.List;

public class Localization {
	private final GetJarContext context;

	public Localization(GetJarContext context) {
		this.context = context;
	}

	public void getRecommendedPricesAsync(List<Pricing> pricings, final RecommendedPricesListener listener) {
		final RecommendedPrices prices = new RecommendedPrices(pricings);
		context.later(() -> listener.recommendedPricesEvent(prices));
	}
}
