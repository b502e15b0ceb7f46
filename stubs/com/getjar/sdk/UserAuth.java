// Stand-in for the GetJar SDK (a billing service that no registry serves): only what the getjar package calls; it answers unpaid.
// Sign-in gives a user, unless a test called failNextSignIn.
package com.getjar.sdk;

import com.getjar.sdk.listener.EnsureUserAuthListener;

public class UserAuth {
	private static boolean failNext = false;
	private final GetJarContext context;

	public UserAuth(GetJarContext context) {
		this.context = context;
	}

	public static void failNextSignIn() {
		failNext = true;
	}

	public void ensureUserAsync(String title, final EnsureUserAuthListener listener) {
		final User user = failNext ? null : new User();
		failNext = false;
		context.later(() -> listener.userAuthCompleted(user));
	}
}
