/*
 * Called on the main thread with the consumed purchase and the consume result.
 */
package com.misator.engine.managers.billing.iab;

import com.misator.engine.managers.billing.server.BillingEvent;

public interface OnConsumeFinishedListener {
    boolean onConsumeFinished2(BillingEvent purchase, BillingResult result);
}
