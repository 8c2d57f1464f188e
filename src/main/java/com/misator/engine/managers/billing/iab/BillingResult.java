package com.misator.engine.managers.billing.iab;

/**
 * The outcome of a billing operation: the response code (0 is success; the billing service's codes
 * are positive, the helper's own ones are -1001 and below) and a message for the logs.
 */
public class BillingResult {
    public final int response;
    public final String message;

    public BillingResult(final int pResponse, final String pMessage) {
        this.response = pResponse;
        this.message = pMessage;
    }

    public boolean isSuccess() {
        return this.response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + this.message + " (response: " + this.response + ")";
    }
}
