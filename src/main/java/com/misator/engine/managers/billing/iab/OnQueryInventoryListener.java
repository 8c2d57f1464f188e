/*
 * Receives the inventory query's result and the inventory, which may be partly filled.
 */
package com.misator.engine.managers.billing.iab;

public interface OnQueryInventoryListener {
    void onQueryInventoryFinished(BillingResult result, BillingInventory inventory);
}
