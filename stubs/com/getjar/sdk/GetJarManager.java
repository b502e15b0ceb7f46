// Stand-in for the GetJar SDK (a billing service that no registry serves): only what the getjar package calls; it answers unpaid.
package com.getjar.sdk;

import android.content.Context;
import android.os.ResultReceiver;

public class GetJarManager {
	public static GetJarContext createContext(String appId, String publicKey, Context context, ResultReceiver receiver)
			throws InterruptedException {
		return new GetJarContext(receiver);
	}
}
