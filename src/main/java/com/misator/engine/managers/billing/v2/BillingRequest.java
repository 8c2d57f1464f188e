package com.misator.engine.managers.billing.v2;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * A request to the Market billing service (v2). It waits in BillingService.pendingRequests until
 * PendingRequestsTask sends it, then stays in BillingService.requestsById until its response code
 * arrives.
 */
abstract class BillingRequest {
    static final String BILLING_REQUEST = "BILLING_REQUEST";
    static final String API_VERSION = "API_VERSION";
    static final String PACKAGE_NAME = "PACKAGE_NAME";
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String REQUEST_ID = "REQUEST_ID";

    final BillingService billingService;
    final int startId;

    BillingRequest(final BillingService pService, final int pStartId) {
        this.billingService = pService;
        this.startId = pStartId;
    }

    /** Queues the request and has the pending requests run. */
    boolean run() {
        synchronized (BillingService.pendingRequests) {
            BillingService.pendingRequests.add(this);
        }
        this.billingService.runPendingRequests();
        return true;
    }

    /** Sends the request and returns its request id. */
    abstract long sendRequest(com.b.a.a.d pService) throws RemoteException;

    final Bundle makeRequestBundle(final String pMethod) {
        final Bundle lRequest = new Bundle();
        lRequest.putString(BILLING_REQUEST, pMethod);
        lRequest.putInt(API_VERSION, 1);
        lRequest.putString(PACKAGE_NAME, this.billingService.getPackageName());
        return lRequest;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(startId=" + this.startId + ")";
    }
}
