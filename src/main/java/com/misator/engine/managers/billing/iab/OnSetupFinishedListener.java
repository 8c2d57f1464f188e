package com.misator.engine.managers.billing.iab;

/**
 * Called once when BillingHelper's setup ends, whether it succeeded or failed.
 */
public interface OnSetupFinishedListener {
    void onIabSetupFinished2(BillingResult result);
}
