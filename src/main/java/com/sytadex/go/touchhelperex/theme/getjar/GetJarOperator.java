/*
 * Drives the GetJar purchase of this theme through one shared instance. start picks a price for
 * the device's country and begins a chain of SDK callbacks: sign-in (UserAuthCallback), then the
 * license check (LicenseCheckCallback), then, for table prices, a recommended-price lookup
 * (RecommendedPricesCallback), and finally the purchase page. Those callbacks read and write the
 * package-visible fields price, pricing, priceSource, closed, page and handler directly, so start
 * must set them before any callback runs. Results reach the caller as Handler messages: 1 means no
 * user, 2 a purchase succeeded with the price in arg1, 3 the page closed with closed in arg1, and
 * 4 the product is already licensed.
 */
package com.sytadex.go.touchhelperex.theme.getjar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.sytadex.go.touchhelperex.theme.elvenforest.R;
import com.getjar.sdk.GetJarContext;
import com.getjar.sdk.GetJarManager;
import com.getjar.sdk.GetJarPage;
import com.getjar.sdk.LicensableProduct;
import com.getjar.sdk.License;
import com.getjar.sdk.Licensing;
import com.getjar.sdk.Localization;
import com.getjar.sdk.Pricing;
import com.getjar.sdk.Product;
import com.getjar.sdk.UserAuth;
import com.getjar.sdk.listener.EnsureUserAuthListener;
import com.getjar.sdk.response.CloseResponse;
import com.getjar.sdk.response.PurchaseSucceededResponse;
import com.getjar.sdk.utilities.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class GetJarOperator {
	private static GetJarOperator getJarOperator = null;
	/**
	 * Creates the single instance on first use; it is synchronized so two callers can't each build
	 * a GetJar context. Only the Context from the first call is kept, and later arguments are
	 * ignored.
	 */
	public static synchronized GetJarOperator getInstance(Context context) {
		if (getJarOperator == null) {
			getJarOperator = new GetJarOperator(context);
		}
		return getJarOperator;
	}

	private String productId = "";
	private Context context;

	private GetJarContext getJarContext;
	GetJarPage page;
	private UserAuth userAuth;
	private ArrayList pricings = new ArrayList();
	Pricing pricing = null;
	private LicensableProduct licensableProduct = null;
	/**
	 * 1 means the price came from getPriceForCountry and still goes through the recommended-price
	 * lookup; 0 means a fixed price from the dead-price table, shown as it is. start sets it.
	 */
	int priceSource = 1;

	/**
	 * ThemeConfig.load must run first because createContext reads the app id and public key it
	 * fills in. If createContext is interrupted, getJarContext and page both stay null.
	 */
	public GetJarOperator(Context context) {
		this.context = context;
		try {
			ThemeConfig.load(this.context);
			getJarContext = GetJarManager.createContext(ThemeConfig.appId, ThemeConfig.publicKey, this.context, new RewardsReceiver(this, null));
			page = new GetJarPage(getJarContext);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Price in use; RecommendedPricesCallback replaces it with the clamped recommended price, and
	 * RewardsReceiver reports it in arg1 of message 2.
	 */
	int price = 0;
	
	Handler handler = null;
	/**
	 * UserAuthCallback sets this to 1 once sign-in has returned. It travels in message 3, so a
	 * close only finishes the activity after sign-in.
	 */
	int closed = 0;

	public void start(Handler handler) {
		this.handler = handler;

		//获取国家对应的价格
		String simCountry = getSimCountry(context);
		// The dead-price table is loaded once and cached; an empty result is loaded again on the
		// next start.
		if (cachedPrices == null || cachedPrices.size() == 0) {
			PriceTableLoader priceLoader = new PriceTableLoader(context);
			cachedPrices = priceLoader.loadDeadPrices();
		}
		// A country listed in the dead-price table wins: if it held us=100, a "us" SIM would get
		// price 100 and priceSource 0. Otherwise the country table, with its fallbacks, decides.
		if (cachedPrices != null && cachedPrices.get(simCountry) != null) {
			price = (Integer) cachedPrices.get(simCountry);
			priceSource = 0;
		} else {
			price = getPriceForCountry(simCountry);
			priceSource = 1;
		}
		pricing = new Pricing(price);
		pricings.add(pricing);
		// Called for its side effect of filling productId, which the license check and
		// createProduct both need.
		getProductId();
		UserAuthCallback callback = new UserAuthCallback(this);
		// Starts the async chain; the flow continues in UserAuthCallback.userAuthCompleted.
		ensureUserAuth(context.getString(R.string.default_user_auth_title), callback);	
	}

	/**
	 * Builds a user-scoped product from productId, the theme title and info strings, and the
	 * launcher icon, and also keeps it in licensableProduct.
	 */
	protected LicensableProduct createProduct(int price) {
		licensableProduct = new LicensableProduct(productId, context.getString(R.string.theme_title),
				context.getString(R.string.theme_info), price, R.drawable.ic_launcher,
				License.LicenseScope.USER);
		return licensableProduct;
	}

	/**
	 * Floor for the final price: any value at or below 45 becomes 45, so 30 gives 45 while 80
	 * stays 80.
	 */
	final int clampPrice(int price) {
		return price <= 45 ? 45 : price;
	}

	/**
	 * Both arguments are checked before a new UserAuth is made; each call replaces userAuth.
	 */
	private void ensureUserAuth(final String message, final EnsureUserAuthListener callback) {
		if (StringUtility.isNullOrEmpty(message))
			throw new IllegalArgumentException("theTitle cannot be null");
		if (callback == null)
			throw new IllegalArgumentException("listener cannot be null");
		userAuth = new UserAuth(getJarContext);
		userAuth.ensureUserAsync(message, callback);
	}

	/**
	 * priceSource is handed to the callback so that, when the product is unlicensed, it can choose
	 * how to open it.
	 */
	final void checkLicensed(int priceSource) {
		Licensing licensing = new Licensing(getJarContext);
		licensing.isUnmanagedProductLicensedAsync(productId, new LicenseCheckCallback(this, priceSource));
	}

	/**
	 * With priceSource 1 the page opens only after recommended prices arrive for the pricings list
	 * that start built. Any other value shows the product at once at its current price.
	 */
	protected void openProduct(final Product product, final int priceSource) throws Exception {
		if (product == null)
			throw new IllegalArgumentException("product cannot be null");
		if (priceSource == 1) {
			Localization localization = new Localization(getJarContext);
			localization.getRecommendedPricesAsync(pricings, new RecommendedPricesCallback(this, product));
		} else {
			page.setProduct(product);
			page.showPage();
		}
	}

	/**
	 * Derives the id from the hard-coded package name. It takes the text after "theme.", keeps its
	 * last 36 characters and turns dots into underscores, so here it becomes "elvenforest" (11
	 * characters, unchanged). The result is cached, but an empty result is worked out again on
	 * each call.
	 */
	private String getProductId() {
		if (productId.equals("")) {
			String packageName = "com.sytadex.go.touchhelperex.theme.elvenforest";
			String id = "";
			String splitStr = "theme.";
			int strPos = packageName.indexOf(splitStr);
			if (strPos > 0) {
				id = packageName.substring(strPos + splitStr.length());
			}
			int strLength = id.length();
			if (strLength > 36) {
				id = id.substring(strLength - 36, strLength);
			}
			id = id.replace(".", "_");
			productId = id;
		}
		return productId;
	}

	/**
	 * Uses the SIM's country code as TelephonyManager reports it, and swallows any failure. When
	 * the SIM gives nothing, it falls back to the default locale's country, lowercased, and maps
	 * null to "error".
	 */
	private String getSimCountry(Context context) {
		String simCountry = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				simCountry = telephonyManager.getSimCountryIso();
			}
		} catch (Throwable ignored) {
		}

		if ((simCountry == null) || (simCountry.equals(""))) {
			simCountry = Locale.getDefault().getCountry().toLowerCase();
		}
		if (simCountry == null) {
			simCountry = "error";
		}
		return simCountry;
	}

	/**
	 * Loads the country table lazily. An unlisted country falls back to the "others" row and then
	 * to 125, so a country with no row and no "others" row returns 125.
	 */
	private int getPriceForCountry(String simCountry) {
		int price = 125;
		if (this.priceByCountry == null || this.priceByCountry.size() == 0) {
			PriceTableLoader priceLoader = new PriceTableLoader(this.context);
			this.priceByCountry = priceLoader.loadPrices();
		}
		if (priceByCountry != null) {
			Integer integer = (Integer) priceByCountry.get(simCountry);
			if (integer == null) {
				integer = (Integer) priceByCountry.get("others");
			}
			if (integer != null) {
				price = integer;
			}
			Log.v("llx", "simCountry = " + simCountry + ",price = " + integer);
		}
		return price;
	}
	
	private HashMap priceByCountry = null;
	private HashMap cachedPrices = null;

	/**
	 * Receives GetJar result bundles. Only the value under the first key is looked at, and it
	 * becomes message 2 or 3 on the operator's handler, so start must already have stored that
	 * handler.
	 */
	public static class RewardsReceiver extends ResultReceiver {
		final GetJarOperator operator;

		public RewardsReceiver(GetJarOperator operator, Handler handler) {
			super(handler);
			this.operator = operator;
		}

		protected void onReceiveResult(int resultCode, Bundle resultData) {
			Iterator iterator = resultData.keySet().iterator();
			if (iterator.hasNext()) {
				Object response = resultData.get((String) iterator.next());
				if (response != null) {
					if ((response instanceof PurchaseSucceededResponse)) {
						Message message = new Message();
						message.arg1 = operator.price;
						message.what = 2;
		                operator.handler.sendMessage(message);
					} else if ((response instanceof CloseResponse)) {
						Message message = new Message();
						message.arg1 = operator.closed;
						message.what = 3;
		                operator.handler.sendMessage(message);
					}
				}

			}
		}
	}
}
