// Stand-in for the Google Play in-app billing service (v3): answers unpaid; only own(sku) makes it own a product.
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Billing is supported for in-app products; nothing is owned until a test calls own(sku). The buy
 * intent opens a buy screen (ACTION_BUY) that sells nothing: its answer is always
 * Activity.RESULT_CANCELED with cancelledResult() as data, which the host delivers to the caller's
 * onActivityResult (nothing runs the screen under Robolectric). Owned products have an unsigned
 * signature, so no verification accepts them. Consuming an owned product removes it.
 */
public class BillingStandIn extends IInAppBillingService.Stub {
    public static final String ACTION_BUY = "com.android.vending.billing.standin.BUY";

    private final Context context;
    /** sku -> purchase data (JSON) of the owned products. */
    private final Map<String, String> owned = new LinkedHashMap<String, String>();
    private int nextOrder = 1;

    public BillingStandIn(final Context pContext) {
        this.context = pContext.getApplicationContext();
    }

    /** Makes the stand-in own pSku, as if it had been bought now (tests only). */
    public synchronized void own(final String pSku) {
        final int lOrder = this.nextOrder++;
        this.owned.put(pSku, "{\"orderId\":\"standin." + lOrder + "\",\"packageName\":\"" + this.context.getPackageName()
                + "\",\"productId\":\"" + pSku + "\",\"purchaseTime\":" + System.currentTimeMillis()
                + ",\"purchaseState\":0,\"developerPayload\":\"\",\"purchaseToken\":\"standin-token-" + lOrder + "\"}");
    }

    public synchronized boolean owns(final String pSku) {
        return this.owned.containsKey(pSku);
    }

    /** The data the buy screen answers with, along with RESULT_CANCELED. */
    public static Intent cancelledResult() {
        return new Intent().putExtra("RESPONSE_CODE", 1);
    }

    @Override
    public int isBillingSupported(final int apiVersion, final String packageName, final String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getSkuDetails(final int apiVersion, final String packageName, final String type, final Bundle skusBundle) {
        final ArrayList<String> lDetails = new ArrayList<String>();
        final ArrayList<String> lSkus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (lSkus != null) {
            for (final String lSku : lSkus) {
                lDetails.add("{\"productId\":\"" + lSku + "\",\"type\":\"inapp\",\"price\":\"\",\"title\":\"" + lSku
                        + "\",\"description\":\"\"}");
            }
        }
        final Bundle lResult = new Bundle();
        lResult.putInt("RESPONSE_CODE", 0);
        lResult.putStringArrayList("DETAILS_LIST", lDetails);
        return lResult;
    }

    @Override
    public synchronized Bundle getBuyIntent(final int apiVersion, final String packageName, final String sku,
                                            final String type, final String developerPayload) {
        final Bundle lResult = new Bundle();
        if (this.owned.containsKey(sku)) {
            lResult.putInt("RESPONSE_CODE", 7);
            return lResult;
        }
        final Intent lBuy = new Intent(ACTION_BUY).putExtra("sku", sku).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        lResult.putInt("RESPONSE_CODE", 0);
        lResult.putParcelable("BUY_INTENT", PendingIntent.getActivity(this.context, 0, lBuy,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return lResult;
    }

    @Override
    public synchronized Bundle getPurchases(final int apiVersion, final String packageName, final String type,
                                            final String continuationToken) {
        final ArrayList<String> lSkus = new ArrayList<String>(this.owned.keySet());
        final ArrayList<String> lData = new ArrayList<String>(this.owned.values());
        final ArrayList<String> lSignatures = new ArrayList<String>();
        for (int i = 0; i < lData.size(); i++) {
            lSignatures.add("unsigned");
        }
        final Bundle lResult = new Bundle();
        lResult.putInt("RESPONSE_CODE", 0);
        lResult.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", lSkus);
        lResult.putStringArrayList("INAPP_PURCHASE_DATA_LIST", lData);
        lResult.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", lSignatures);
        return lResult;
    }

    @Override
    public synchronized int consumePurchase(final int apiVersion, final String packageName, final String purchaseToken) {
        for (final Map.Entry<String, String> lEntry : this.owned.entrySet()) {
            if (lEntry.getValue().contains("\"purchaseToken\":\"" + purchaseToken + "\"")) {
                this.owned.remove(lEntry.getKey());
                return 0;
            }
        }
        return 8;
    }
}
