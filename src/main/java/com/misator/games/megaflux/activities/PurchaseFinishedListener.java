/*
 * Receives the purchase flow result and hands it, with the waiting popup and SKU, to
 * PurchaseResultTask on the activity's UI thread. The SKU is the one given to PurchaseFlowRunnable
 * when it launched the flow, and it is passed along next to the returned purchase.
 */
package com.misator.games.megaflux.activities;

import com.misator.engine.andengine.entities.popups.GenericWaitingPopup;
import com.misator.engine.managers.billing.server.BillingEvent;
import com.misator.engine.managers.billing.iab.BillingResult;
import com.misator.engine.managers.billing.iab.OnPurchaseFinishedListener;

final class PurchaseFinishedListener implements OnPurchaseFinishedListener {
    final PurchaseFlowRunnable parent;
    private final GenericWaitingPopup popup;
    private final String sku;

    PurchaseFinishedListener(PurchaseFlowRunnable parent, GenericWaitingPopup popup, String sku) {
        this.parent = parent;
        this.popup = popup;
        this.sku = sku;
    }

    @Override
    public final void onPurchaseFinished(BillingResult result, BillingEvent purchase) {
        this.parent.activity.runOnUiThread(new PurchaseResultTask(this, this.popup, result, this.sku, purchase));
    }
}
