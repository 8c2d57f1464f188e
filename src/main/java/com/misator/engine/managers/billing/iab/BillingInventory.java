package com.misator.engine.managers.billing.iab;

import com.misator.engine.managers.billing.server.BillingEvent;
import com.misator.engine.managers.billing.server.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The verified purchases the player owns and the listing details of their products, by SKU.
 */
public class BillingInventory {
    private final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
    private final Map<String, BillingEvent> purchases = new HashMap<String, BillingEvent>();

    /** Returns the owned purchase of pSku, or null when it is not owned. */
    public BillingEvent getPurchase(final String pSku) {
        return this.purchases.get(pSku);
    }

    public SkuDetails getSkuDetails(final String pSku) {
        return this.skuDetails.get(pSku);
    }

    public List<String> getOwnedSkus() {
        return new ArrayList<String>(this.purchases.keySet());
    }

    public void addPurchase(final BillingEvent pPurchase) {
        this.purchases.put(pPurchase.sku, pPurchase);
    }

    public void addSkuDetails(final String pSku, final SkuDetails pDetails) {
        this.skuDetails.put(pSku, pDetails);
    }
}
