// Stand-in for the GetJar SDK (a billing service that no registry serves): only what the getjar package calls; it answers unpaid.
package com.getjar.sdk;

public class LicensableProduct extends Product {
	public LicensableProduct(String productId, String name, String description, int amount, int iconResourceId,
			License.LicenseScope scope) {
		super(productId);
	}
}
