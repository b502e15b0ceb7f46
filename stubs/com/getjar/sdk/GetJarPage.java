// Stand-in for the GetJar SDK (a billing service that no registry serves): only what the getjar package calls; it answers unpaid.
// The page is closed without a purchase (a CloseResponse), unless a test called purchaseNextPage.
package com.getjar.sdk;

import android.os.Bundle;

import com.getjar.sdk.response.CloseResponse;
import com.getjar.sdk.response.PurchaseSucceededResponse;

import java.io.Serializable;

public class GetJarPage {
	private static boolean purchaseNext = false;
	private final GetJarContext context;
	private Product product;

	public GetJarPage(GetJarContext context) {
		this.context = context;
	}

	public static void purchaseNextPage() {
		purchaseNext = true;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public void showPage() {
		final Serializable response = purchaseNext ? new PurchaseSucceededResponse() : new CloseResponse();
		purchaseNext = false;
		context.later(() -> {
			Bundle result = new Bundle();
			result.putSerializable(product.productId, response);
			context.receiver.send(0, result);
		});
	}
}
