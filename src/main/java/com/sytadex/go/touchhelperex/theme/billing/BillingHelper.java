/*
 * Wraps a bound in-app billing service (API version 3, "inapp" items) behind listener callbacks.
 * startSetup must run first, and its listener must report success before the other calls, because
 * queryInventoryAsync and launchPurchaseFlow use the service field that is set on connect. A
 * purchase spans two calls: launchPurchaseFlow stores the request code and listener, and
 * handleActivityResult, which the host activity must feed its results, completes the purchase.
 * Purchase data is reported only after its signature checks against the Base64 RSA key given to
 * the constructor. dispose unbinds the service and clears all state.
 */
package com.sytadex.go.touchhelperex.theme.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

public class BillingHelper {
	/**
	 * These are compared with the codes the service returns. HELPER_ERROR is a local code for
	 * failures raised inside this helper, such as exceptions and bad signatures.
	 */
	static final int RESPONSE_OK = 0;
	static final int RESPONSE_USER_CANCELED = 1;
	static final int RESPONSE_BILLING_UNAVAILABLE = 3;
	static final int HELPER_ERROR = -1000;
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE = "inapp";
	private static final String TAG = "BillingHelper";

	private final Context context;
	private final String publicKey;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean debugLogging = false;
	private IInAppBillingService service;
	private ServiceConnection connection;
	private int requestCode;
	private PurchaseFinishedListener purchaseListener;

	public BillingHelper(Context context, String base64PublicKey) {
		// The application context is kept so that bindService and unbindService always use the
		// same context, whichever context the caller passed in.
		this.context = context.getApplicationContext();
		this.publicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	private void logDebug(String message) {
		if (debugLogging) {
			Log.d(TAG, message);
		}
	}

	public void startSetup(final SetupFinishedListener listener) {
		// Setup reports asynchronously. The listener is called once from onServiceConnected, or
		// right away below if binding fails.
		connection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				if (service == null) {
					listener.onSetupFinished(new BillingResult(RESPONSE_BILLING_UNAVAILABLE, "No billing service"));
					return;
				}
				try {
					int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE);
					listener.onSetupFinished(new BillingResult(response, response == RESPONSE_OK ? "Setup successful" : "Billing not supported"));
				} catch (Exception e) {
					listener.onSetupFinished(new BillingResult(HELPER_ERROR, "Setup failed: " + e));
				}
			}

			public void onServiceDisconnected(ComponentName name) {
				// After a disconnect the service is null, so the next query or purchase call
				// throws inside its try block and is reported as HELPER_ERROR.
				service = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// When binding fails, the connection is dropped so that dispose does not try to unbind it.
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			connection = null;
			listener.onSetupFinished(new BillingResult(RESPONSE_BILLING_UNAVAILABLE, "Billing service unavailable on device"));
		}
	}

	public void queryInventoryAsync(final InventoryQueryListener listener) {
		// Service calls block, so they run on a new thread, and the result is handed back to the
		// main thread through mainHandler.
		new Thread(new Runnable() {
			public void run() {
				final BillingInventory inventory = new BillingInventory();
				BillingResult result = new BillingResult(RESPONSE_OK, "Inventory refreshed");
				try {
					String token = null;
					// Owned items arrive in pages. Each response may carry a continuation token,
					// which is passed back to fetch the next page until no token remains. A non-OK
					// page ends the loop with that code, but purchases gathered from earlier pages
					// stay in the inventory.
					do {
						Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE, token);
						int response = owned.getInt("RESPONSE_CODE");
						if (response != RESPONSE_OK) {
							result = new BillingResult(response, "Error refreshing inventory");
							break;
						}
						ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
						ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
						// The data and signature lists are parallel by index. An entry whose
						// signature fails is logged and left out rather than failing the whole
						// query.
						for (int i = 0; i < data.size(); i++) {
							if (verify(data.get(i), signatures.get(i))) {
								inventory.addPurchase(new BillingPurchase(data.get(i)));
							} else {
								Log.w(TAG, "Purchase signature does not verify: " + data.get(i));
							}
						}
						token = owned.getString("INAPP_CONTINUATION_TOKEN");
					} while (token != null);
				} catch (Exception e) {
					result = new BillingResult(HELPER_ERROR, "Error refreshing inventory: " + e);
				}
				final BillingResult finalResult = result;
				mainHandler.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(finalResult, inventory);
					}
				});
			}
		}).start();
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener) {
		// These are kept for handleActivityResult. The listener is cleared on every early failure,
		// so a later activity result is not delivered a second time.
		this.requestCode = requestCode;
		purchaseListener = listener;
		try {
			Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE, "");
			int response = buy.getInt("RESPONSE_CODE");
			if (response != RESPONSE_OK) {
				purchaseListener = null;
				listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
			// The purchase outcome arrives later in the activity's onActivityResult, which must
			// pass it to handleActivityResult.
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			purchaseListener = null;
			listener.onPurchaseFinished(new BillingResult(HELPER_ERROR, "Unable to start the purchase: " + e), null);
		}
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false for results that do not belong to a pending purchase, so the caller
		// handles them itself.
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		PurchaseFinishedListener listener = purchaseListener;
		// The listener is cleared before any callback, so each purchase is reported at most once.
		purchaseListener = null;
		// A null intent counts as HELPER_ERROR, and a missing RESPONSE_CODE extra counts as OK.
		// For example, RESULT_CANCELED with no code reports RESPONSE_USER_CANCELED.
		int response = data == null ? HELPER_ERROR : data.getIntExtra("RESPONSE_CODE", RESPONSE_OK);
		if (resultCode != Activity.RESULT_OK || response != RESPONSE_OK) {
			int code = response != RESPONSE_OK ? response : RESPONSE_USER_CANCELED;
			listener.onPurchaseFinished(new BillingResult(code, "Purchase not completed"), null);
			return true;
		}
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		logDebug("Purchase data: " + purchaseData);
		try {
			if (!verify(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
				listener.onPurchaseFinished(new BillingResult(HELPER_ERROR, "Purchase signature does not verify"), null);
				return true;
			}
			listener.onPurchaseFinished(new BillingResult(RESPONSE_OK, "Purchase successful"), new BillingPurchase(purchaseData));
		} catch (Exception e) {
			// Reached when the purchase JSON cannot be parsed or has no productId.
			listener.onPurchaseFinished(new BillingResult(HELPER_ERROR, "Bad purchase data: " + e), null);
		}
		return true;
	}

	public void dispose() {
		if (connection != null) {
			context.unbindService(connection);
			connection = null;
		}
		service = null;
		purchaseListener = null;
	}

	/**
	 * The key is decoded from the stored Base64 string on every call. Null input, or any failure
	 * to decode or verify, returns false rather than throwing.
	 */
	private boolean verify(String data, String signature) {
		if (data == null || signature == null) {
			return false;
		}
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(data.getBytes(StandardCharsets.UTF_8));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			logDebug("Signature check failed: " + e);
			return false;
		}
	}
}
