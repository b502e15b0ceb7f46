/*
 * Process-wide singleton that caches whether the "state" key in the payment_record preferences is
 * exactly "1". isPurchased reloads only when it gets a different application context from the last
 * load. After the stored value changes, call refresh to force a reload.
 */
package com.sytadex.go.touchhelperex.theme.billing;

import android.content.Context;

public class PurchaseManager {
	public static final String PREFS_NAME = "payment_record";
	private static PurchaseManager instance = null;
	private Context loadedFor = null;
	private boolean purchased = false;

	public static synchronized PurchaseManager getInstance() {
		if (instance == null) {
			instance = new PurchaseManager();
		}
		return instance;
	}

	public boolean isPurchased(Context context) {
		if (loadedFor != context.getApplicationContext()) {
			refresh(context);
		}
		return purchased;
	}

	public void refresh(Context context) {
		String state = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("state", "0");
		purchased = "1".equals(state);
		loadedFor = context.getApplicationContext();
	}
}
