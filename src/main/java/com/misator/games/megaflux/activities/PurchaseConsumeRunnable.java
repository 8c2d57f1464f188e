/*
 * Starts asynchronous consumption of a purchase and passes the quantity, price and rate to
 * ConsumeFinishedListener, which applies them once consumption finishes.
 */
package com.misator.games.megaflux.activities;

import com.misator.engine.managers.billing.server.BillingEvent;

final class PurchaseConsumeRunnable implements Runnable {
    final MainActivity activity;
    private final BillingEvent purchase;
    private final int quantity;
    private final float price;
    private final float rate;

    PurchaseConsumeRunnable(MainActivity activity, BillingEvent purchase, int quantity, float price, float rate) {
        this.activity = activity;
        this.purchase = purchase;
        this.quantity = quantity;
        this.price = price;
        this.rate = rate;
    }

    @Override
    public final void run() {
        // If the helper is null or not set up, the run does nothing: no consume, no error toast
        // and no hints credited.
        if (this.activity.iabHelper != null && this.activity.iabHelper.isSetupDone()) {
            this.activity.iabHelper.consumeAsync(this.purchase, new ConsumeFinishedListener(this, this.purchase, this.quantity, this.price, this.rate));
        }

    }
}
