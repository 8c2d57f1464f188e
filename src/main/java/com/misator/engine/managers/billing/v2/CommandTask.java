/*
 * Handles one intent delivered to BillingService, on a background thread. doInBackground compares
 * the intent's action with four Market billing actions and hands its extras to the matching
 * BillingService method, passing startId to every method except checkResponseCode. An intent with
 * any other action does nothing, and the task always returns null.
 */
package com.misator.engine.managers.billing.v2;

import android.content.Intent;
import android.os.AsyncTask;

/**
 * Runs one command sent to BillingService (v2) by its intent action, off the main thread.
 */
final class CommandTask extends AsyncTask<Void, Void, Void> {
    static final String ACTION_CONFIRM_NOTIFICATION = "com.android.vending.billing.CONFIRM_NOTIFICATION";
    static final String ACTION_GET_PURCHASE_INFORMATION = "com.android.vending.billing.GET_PURCHASE_INFORMATION";
    static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
    static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
    static final String NOTIFICATION_ID = "notification_id";
    static final String INAPP_SIGNED_DATA = "inapp_signed_data";
    static final String INAPP_SIGNATURE = "inapp_signature";
    static final String INAPP_REQUEST_ID = "request_id";
    static final String INAPP_RESPONSE_CODE = "response_code";

    private final BillingService billingService;
    private final Intent intent;
    private final int startId;

    CommandTask(final BillingService pService, final Intent pIntent, final int pStartId) {
        this.billingService = pService;
        this.intent = pIntent;
        this.startId = pStartId;
    }

    @Override
    protected Void doInBackground(final Void... pParams) {
        final String lAction = this.intent.getAction();
        if (ACTION_CONFIRM_NOTIFICATION.equals(lAction)) {
            // The notification ids come as a string array here, while the purchase-information
            // action carries one id that is wrapped in a one-element array.
            this.billingService.confirmNotifications(this.startId, this.intent.getStringArrayExtra(NOTIFICATION_ID));
        } else if (ACTION_GET_PURCHASE_INFORMATION.equals(lAction)) {
            BillingService.getPurchaseInformation(this.billingService, this.startId,
                    new String[] { this.intent.getStringExtra(NOTIFICATION_ID) });
        } else if (ACTION_PURCHASE_STATE_CHANGED.equals(lAction)) {
            BillingService.purchaseStateChanged(this.billingService, this.startId,
                    this.intent.getStringExtra(INAPP_SIGNED_DATA), this.intent.getStringExtra(INAPP_SIGNATURE));
        } else if (ACTION_RESPONSE_CODE.equals(lAction)) {
            // A missing request id reads as -1. A missing response code reads as RESULT_ERROR's
            // ordinal, which is what ResponseCode.valueOf receives as its int.
            BillingService.checkResponseCode(this.intent.getLongExtra(INAPP_REQUEST_ID, -1),
                    ResponseCode.valueOf(this.intent.getIntExtra(INAPP_RESPONSE_CODE, ResponseCode.RESULT_ERROR.ordinal())));
        }
        return null;
    }
}
