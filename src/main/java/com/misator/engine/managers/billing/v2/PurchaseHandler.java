package com.misator.engine.managers.billing.v2;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.managers.billing.v2.model.Purchase;

/**
 * Takes the verified purchase state changes of the v2 billing. Purchases are granted by the v3
 * billing (BillingHelper) only, so a v2 change is logged and nothing else.
 */
final class PurchaseHandler {
    private static final String TAG = PurchaseHandler.class.getSimpleName();

    private PurchaseHandler() {
    }

    static void handlePurchase(final BillingService pService, final Purchase pPurchase) {
        if (MisaTorLogger.isInfoEnabled()) {
            MisaTorLogger.infoWithTag(TAG, "handlePurchase(...) v2 purchase state change: " + pPurchase);
        }
    }
}
