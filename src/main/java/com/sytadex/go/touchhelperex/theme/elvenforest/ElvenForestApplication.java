/*
 * Registers a PurchaseResponseReceiver for the theme's purchase-state response action when the
 * process starts; the receiver later unregisters itself and clears purchaseReceiver after its
 * first matching response.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import android.app.Application;
import android.content.IntentFilter;

public class ElvenForestApplication extends Application {
    PurchaseResponseReceiver purchaseReceiver;

    public void onCreate() {
        super.onCreate();

        // The null check keeps this instance to a single registration.
        if (purchaseReceiver == null) {
            purchaseReceiver = new PurchaseResponseReceiver(this);
            IntentFilter filter = new IntentFilter("toucher.theme.ElvenForest.purchase.state.RESPONSE");
            registerReceiver(purchaseReceiver, filter);
        }
    }
}
