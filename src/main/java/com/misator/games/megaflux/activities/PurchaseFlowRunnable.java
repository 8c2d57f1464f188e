/*
 * Holds the activity, SKU and a waiting popup; the popup is not touched here but goes to
 * PurchaseFinishedListener so the result handling can use it.
 */
package com.misator.games.megaflux.activities;

import com.misator.engine.andengine.entities.popups.GenericWaitingPopup;

// Starts the purchase flow for a SKU once billing is set up
final class PurchaseFlowRunnable implements Runnable {
    final MainActivity activity;
    private final String sku;
    private final GenericWaitingPopup popup;

    PurchaseFlowRunnable(MainActivity activity, String sku, GenericWaitingPopup popup) {
        this.activity = activity;
        this.sku = sku;
        this.popup = popup;
    }

    @Override
    public final void run() {
        // When the helper is null or not set up, nothing launches and nothing is reported back.
        if (this.activity.iabHelper != null && this.activity.iabHelper.isSetupDone()) {
            this.activity.iabHelper.launchPurchaseFlow(this.activity, this.sku, new PurchaseFinishedListener(this, this.popup, this.sku));
        }

    }
}
