/*
 * Called when a purchase flow ends; the purchase is null unless the result is success.
 */
package com.misator.engine.managers.billing.iab;

import com.misator.engine.managers.billing.server.BillingEvent;

public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, BillingEvent purchase);
}
