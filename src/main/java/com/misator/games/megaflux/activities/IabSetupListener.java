/*
 * Reacts to the end of in-app billing setup. A failed setup is logged. A successful one starts the
 * inventory query only the first time, guarded by the static MainActivity.sSetupDone flag, so
 * later successful setups in the same process skip it.
 */
package com.misator.games.megaflux.activities;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.managers.billing.iab.BillingResult;
import com.misator.engine.managers.billing.iab.OnSetupFinishedListener;

final class IabSetupListener implements OnSetupFinishedListener {
    final MainActivity activity;

    IabSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIabSetupFinished2(BillingResult result) {
        if (!result.isSuccess()) {
            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.error(MainActivity.TAG, "setupIab() KO: Problem setting up in-app billing: onIabSetupFinished(...) returned with fail result: " + result);
            }

        } else if (MainActivity.sSetupDone) {
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(MainActivity.TAG, "setupIab() Setup successful. Inventory already queried.");
            }

        } else {
            // The flag is set before the helper check; if iabHelper is null or not set up at this
            // point, later setups still see the flag and do not query.
            MainActivity.sSetupDone = true;
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(MainActivity.TAG, "setupIab() Setup successful. Querying inventory.");
            }

            // The async query starts only while the helper exists and reports setup done.
            if (this.activity.iabHelper != null && this.activity.iabHelper.isSetupDone()) {
                this.activity.iabHelper.queryInventoryAsync(new IabInventoryListener(this));
            }

        }
    }
}
