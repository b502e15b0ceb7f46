// Stand-in for the GetJar SDK (a billing service that no registry serves): only what the getjar package calls; it answers unpaid.
package com.getjar.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

public class GetJarContext {
	final ResultReceiver receiver;

	GetJarContext(ResultReceiver receiver) {
		this.receiver = receiver;
	}

	void later(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
