/*
 * Receives the inventory query result and passes it, with the billing result, to
 * IabInventoryResultRunnable on the activity's UI thread, so the handling runs there rather than
 * on the calling thread.
 */
package com.misator.games.megaflux.activities;

import com.misator.engine.managers.billing.iab.BillingInventory;
import com.misator.engine.managers.billing.iab.BillingResult;
import com.misator.engine.managers.billing.iab.OnQueryInventoryListener;

final class IabInventoryListener implements OnQueryInventoryListener {
    final IabSetupListener parent;

    IabInventoryListener(IabSetupListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
        this.parent.activity.runOnUiThread(new IabInventoryResultRunnable(this, result, inventory));
    }
}
