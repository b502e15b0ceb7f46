// Stand-in for the GetJar SDK (a billing service that no registry serves): only what the getjar package calls; it answers unpaid.
// The recommended price of each pricing asked for is its base price.
package com.getjar.sdk;

import java.util.ArrayList;
import java.util.List;

public class RecommendedPrices {
	private final List<Pricing> pricings;

	RecommendedPrices(List<Pricing> pricings) {
		this.pricings = new ArrayList<Pricing>(pricings);
	}

	public Integer getRecommendedPrice(Pricing pricing) {
		return pricings.contains(pricing) ? Integer.valueOf(pricing.getBasePrice()) : null;
	}
}
