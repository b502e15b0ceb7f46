/*
 * Handles the theme's purchase-state response. For the matching itemId it refreshes
 * PurchaseManager and applies the purchase with the application context, whatever the state extra
 * holds. It then unregisters itself from ElvenForestApplication and clears that field, so only the
 * first matching response in a process is acted on.
 */
package com.sytadex.go.touchhelperex.theme.elvenforest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytadex.go.touchhelperex.theme.billing.PurchaseManager;

class PurchaseResponseReceiver extends BroadcastReceiver {
    final ElvenForestApplication application;
    PurchaseResponseReceiver(ElvenForestApplication app) {
        super();
        application = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals("toucher.theme.ElvenForest.purchase.state.RESPONSE")) {
            String itemId = intent.getStringExtra("itemId");
            if (itemId != null && itemId.equals("com_sytadex_go_touchhelperex_theme_elvenforest")) {
                int state = intent.getIntExtra("state", 0);
                if (state == 1) {
                }

                // The application context is used because it outlives this broadcast.
                context = application.getApplicationContext();
                PurchaseManager.getInstance().refresh(context);
                ThemePurchaseHelper.applyPurchase(context);

                if (application.purchaseReceiver != null) {
                    try {
                        // If unregistering throws, the exception is swallowed and purchaseReceiver
                        // keeps its value.
                        application.unregisterReceiver(application.purchaseReceiver);
                        application.purchaseReceiver = null;
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
