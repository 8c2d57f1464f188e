/*
 * Handles the inventory query outcome on the UI thread. A failed result is logged when debug
 * logging is on and shown as an error toast; a successful one goes to checkInventory. It reaches
 * the activity through IabInventoryListener and then IabSetupListener.
 */
package com.misator.games.megaflux.activities;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.entities.MessageType;
import com.misator.engine.managers.billing.iab.BillingInventory;
import com.misator.engine.managers.billing.iab.BillingResult;
import com.misator.games.megaflux.R;

final class IabInventoryResultRunnable implements Runnable {
    final IabInventoryListener parent;
    private final BillingResult result;
    private final BillingInventory inventory;

    IabInventoryResultRunnable(IabInventoryListener parent, BillingResult result, BillingInventory inventory) {
        this.parent = parent;
        this.result = result;
        this.inventory = inventory;
    }

    @Override
    public final void run() {
        // On failure the inventory field is never read, so checkInventory is not called with it.
        if (this.result.isFailure()) {
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(MainActivity.TAG, "setupIab() Failed to query inventory: " + this.result);
            }

            this.parent.parent.activity.toastWithEntity(this.parent.parent.activity.getString(R.string.purchase_error), MessageType.ERROR);

        } else {
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(MainActivity.TAG, "setupIab() Query inventory was successful.");
            }

            // The inventory is applied only on success.
            this.parent.parent.activity.checkInventory(this.inventory);
        }
    }
}
