// Stand-in for the GetJar SDK (a billing service that no registry serves): only what the getjar package calls; it answers unpaid.
package com.getjar.sdk;

public class Pricing {
	private final int basePrice;

	public Pricing(int basePrice) {
		this.basePrice = basePrice;
	}

	public int getBasePrice() {
		return basePrice;
	}
}
