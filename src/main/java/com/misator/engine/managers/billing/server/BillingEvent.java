/*
 * Holds one purchase: the signed JSON text and its signature exactly as received, plus fields
 * copied out of that JSON by the constructor. Malformed JSON makes the constructor throw
 * JSONException, so an object with unparsed data never exists.
 */
package com.misator.engine.managers.billing.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as the billing service reports it: the signed JSON data, its signature and
 * the fields read from that data.
 */
public class BillingEvent {
    public static final int PURCHASE_STATE_PURCHASED = 0;

    public final String itemType;
    public final String orderId;
    public final String packageName;
    public final String sku;
    public final long purchaseTime;
    public final int purchaseState;
    public final String developerPayload;
    public final String token;
    public final String signedData;
    public final String signature;

    public BillingEvent(final String pItemType, final String pSignedData, final String pSignature) throws JSONException {
        this.itemType = pItemType;
        this.signedData = pSignedData;
        this.signature = pSignature;
        // Missing keys do not throw: optString yields an empty string and optLong or optInt yields
        // 0. A JSON object without purchaseState therefore reads as purchased.
        final JSONObject o = new JSONObject(pSignedData);
        this.orderId = o.optString("orderId");
        this.packageName = o.optString("packageName");
        this.sku = o.optString("productId");
        this.purchaseTime = o.optLong("purchaseTime");
        this.purchaseState = o.optInt("purchaseState");
        this.developerPayload = o.optString("developerPayload");
        // The value of "token" is used if present, otherwise "purchaseToken". If neither key
        // exists the token is empty, and consumeAsync refuses an empty token.
        this.token = o.optString("token", o.optString("purchaseToken"));
    }

    public final boolean isPurchased() {
        return this.purchaseState == PURCHASE_STATE_PURCHASED;
    }

    @Override
    public String toString() {
        return "BillingEvent(type:" + this.itemType + "):" + this.signedData;
    }
}
