// Stand-in for the GetJar SDK (a billing service that no registry serves): only what the getjar package calls; it answers unpaid.
package com.getjar.sdk.listener;

import com.getjar.sdk.User;

public interface EnsureUserAuthListener {
	void userAuthCompleted(User user);
}
