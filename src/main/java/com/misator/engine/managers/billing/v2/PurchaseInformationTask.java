/*
 * Builds a GET_PURCHASE_INFORMATION request for the given notification ids and returns the request
 * id from the reply, or -1 when the reply has none.
 */
package com.misator.engine.managers.billing.v2;

import android.os.Bundle;
import android.os.RemoteException;

import java.security.SecureRandom;

/**
 * Asks the Market billing service (v2) for the purchase state changes of the given notifications.
 */
final class PurchaseInformationTask extends BillingRequest {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String[] notifyIds;

    PurchaseInformationTask(final BillingService pService, final int pStartId, final String[] pNotifyIds) {
        super(pService, pStartId);
        this.notifyIds = pNotifyIds;
    }

    @Override
    long sendRequest(final com.b.a.a.d pService) throws RemoteException {
        final Bundle lRequest = makeRequestBundle("GET_PURCHASE_INFORMATION");
        // Each request gets a fresh nonce drawn from the one SecureRandom that all instances
        // share.
        lRequest.putLong("NONCE", RANDOM.nextLong());
        lRequest.putStringArray("NOTIFY_IDS", this.notifyIds);
        return pService.a(lRequest).getLong(REQUEST_ID, -1);
    }
}
