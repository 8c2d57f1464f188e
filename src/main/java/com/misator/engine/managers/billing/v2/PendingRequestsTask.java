/*
 * Empties BillingService's shared pendingRequests queue in the background. It sends each request
 * and files it in requestsById under the id that comes back, so a later response can be matched to
 * it. With no service connection yet, it only marks the work as pending and starts a bind instead.
 */
package com.misator.engine.managers.billing.v2;

import android.os.AsyncTask;
import android.os.RemoteException;

import com.misator.engine.MisaTorLogger;

/**
 * Sends the pending requests to the Market billing service (v2), binding to it first when it is not
 * connected (BillingService.onServiceConnected runs the pending requests again).
 */
final class PendingRequestsTask extends AsyncTask<Void, Void, Void> {
    private final BillingService billingService;

    PendingRequestsTask(final BillingService pService) {
        this.billingService = pService;
    }

    @Override
    protected Void doInBackground(final Void... pParams) {
        final com.b.a.a.d lService = BillingService.service;
        // No connection yet, so nothing is sent: the flag records that the queue still holds work,
        // and a bind is started.
        if (lService == null) {
            BillingService.requestsPending.set(true);
            this.billingService.bindToMarketBillingService();
            return null;
        }
        while (true) {
            final BillingRequest lRequest;
            // Each poll holds the queue's lock, so a given request is removed by only one poller.
            synchronized (BillingService.pendingRequests) {
                lRequest = (BillingRequest) BillingService.pendingRequests.poll();
            }
            if (lRequest == null) {
                break;
            }
            try {
                final long lRequestId = lRequest.sendRequest(lService);
                // A negative id (the -1 default) means no id came back, so nothing is kept for a
                // response to match.
                if (lRequestId >= 0) {
                    BillingService.requestsById.put(lRequestId, lRequest);
                }
            } catch (RemoteException e) {
                MisaTorLogger.logError(BillingService.TAG, "runPendingRequests() KO: " + lRequest + ": " + e, e);
                BillingService.resetService();
            }
        }
        BillingService.requestsPending.set(false);
        return null;
    }
}
