// Stand-in for the GetJar SDK (a billing service that no registry serves): only what the getjar package calls; it answers unpaid.
// No product is licensed, unless a test called licenseForNextCheck for it.
package com.getjar.sdk;

import com.getjar.sdk.listener.IsUnmanagedProductLicensedListener;

import java.util.HashSet;
import java.util.Set;

public class Licensing {
	private static final Set<String> licensedOnce = new HashSet<String>();
	private final GetJarContext context;

	public Licensing(GetJarContext context) {
		this.context = context;
	}

	public static void licenseForNextCheck(String productId) {
		licensedOnce.add(productId);
	}

	public void isUnmanagedProductLicensedAsync(final String productId, final IsUnmanagedProductLicensedListener listener) {
		final Boolean licensed = licensedOnce.remove(productId);
		context.later(() -> listener.isUnmanagedProductLicensedEvent(productId, licensed));
	}
}
