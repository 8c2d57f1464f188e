package com.misator.engine.managers.billing.v2;

import android.content.Context;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.managers.billing.v2.model.Purchase;

import java.util.List;

/**
 * Checks the signed data of a v2 purchase state change. The app carries no v2 public key and the v2
 * billing names no purchase server, so no signed data can be checked and none is accepted.
 */
final class PurchaseVerifier {
    private static final String TAG = PurchaseVerifier.class.getSimpleName();

    private PurchaseVerifier() {
    }

    /** Returns the verified purchases, or null when the data is not verified (always, see above). */
    static List<Purchase> verifyPurchase(final Context pContext, final String pPackageName,
                                         final String pSignedData, final String pSignature) {
        if (MisaTorLogger.isWarningEnabled()) {
            MisaTorLogger.warn(TAG, "verifyPurchase(...) KO: no way to verify v2 signed data, refused.");
        }
        return null;
    }
}
