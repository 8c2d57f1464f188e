/*
 * Holds one product listing read from a JSON string, keeping the raw text for toString along with
 * the key passed in.
 */
package com.misator.engine.managers.billing.server;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public final class SkuDetails {
    private String skuKey;
    String productId;
    private String type;
    private String price;
    private String title;
    private String description;
    private String json;

    public SkuDetails(String skuKey, String jsonSkuDetails) throws JSONException {
        this.skuKey = skuKey;
        this.json = jsonSkuDetails;
        JSONObject o = new JSONObject(json);
        // optString returns an empty string for a missing key, so absent fields never throw; only
        // text that is not valid JSON makes the constructor throw JSONException.
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    @Override
    public final String toString() {
        return "SkuDetails:" + json;
    }
}
