/*
 * Builds a CONFIRM_NOTIFICATIONS request carrying the given notification ids and returns the
 * request id read from the service's reply bundle.
 */
package com.misator.engine.managers.billing.v2;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Tells the Market billing service (v2) that the given purchase state changes were received.
 */
final class ConfirmNotificationsTask extends BillingRequest {
    private final String[] notifyIds;

    ConfirmNotificationsTask(final BillingService pService, final int pStartId, final String[] pNotifyIds) {
        super(pService, pStartId);
        this.notifyIds = pNotifyIds;
    }

    @Override
    long sendRequest(final com.b.a.a.d pService) throws RemoteException {
        final Bundle lRequest = makeRequestBundle("CONFIRM_NOTIFICATIONS");
        lRequest.putStringArray("NOTIFY_IDS", this.notifyIds);
        // The default of -1 stands for a reply with no request id; PendingRequestsTask keeps only
        // ids of 0 or more.
        return pService.a(lRequest).getLong(REQUEST_ID, -1);
    }
}
