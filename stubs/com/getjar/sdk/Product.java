// Stand-in for the GetJar SDK (a billing service that no registry serves): only what the getjar package calls; it answers unpaid.
package com.getjar.sdk;

public class Product {
	final String productId;

	Product(String productId) {
		this.productId = productId;
	}
}
