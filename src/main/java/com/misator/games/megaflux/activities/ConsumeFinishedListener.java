/*
 * Completion handler for consuming a hint purchase, built by PurchaseConsumeRunnable with the
 * purchase, quantity, price and rate. A failed result logs, shows an error toast and returns
 * false. A SKU mismatch throws. A matching SKU credits hints, records the expense, saves user data
 * and runs the purchase follow-ups, then returns true.
 */
package com.misator.games.megaflux.activities;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.entities.MessageType;
import com.misator.engine.managers.billing.server.BillingEvent;
import com.misator.engine.managers.billing.iab.BillingResult;
import com.misator.engine.managers.billing.iab.OnConsumeFinishedListener;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.levels.data.UserData;

final class ConsumeFinishedListener implements OnConsumeFinishedListener {
    final PurchaseConsumeRunnable parent;
    private final BillingEvent purchase;
    private final int quantity;
    private final float price;
    private final float rate;

    ConsumeFinishedListener(PurchaseConsumeRunnable parent, BillingEvent purchase, int quantity, float price, float rate) {
        this.parent = parent;
        this.purchase = purchase;
        this.quantity = quantity;
        this.price = price;
        this.rate = rate;
    }

    @Override
    public final boolean onConsumeFinished2(BillingEvent consumedPurchase, BillingResult result) {
        if (result.isFailure()) {
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(MainActivity.TAG, "consumePurchase(" + this.purchase.sku + ") KO: Error consuming purchase: onConsumeFinished(pConsumedPurchase.sku='" + consumedPurchase.sku + "') returned failed result: " + result);
            }

            this.parent.activity.toastWithEntity(this.parent.activity.getString(R.string.purchase_error), MessageType.ERROR);
            return false;
        } else if (!consumedPurchase.sku.equals(this.purchase.sku)) {
            throw new IllegalStateException("consumePurchase(" + this.purchase.sku + ") KO: SKU doesn't match ! (pPurchase.sku='" + this.purchase.sku + "' pConsumedPurchase.sku=" + consumedPurchase.sku + ")");
        } else {
            UserData userData = this.parent.activity.userDataManager.getUserData();
            // Both counters grow by the same quantity; for example, quantity 5 with 2 hints left
            // gives 7.
            userData.nbHintsLeft += this.quantity;
            userData.nbHintBoughtLeftAfterLastReset += this.quantity;

            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.infoWithTag(MainActivity.TAG, "consumePurchase(pPurchase.sku='" + this.purchase.sku + "') IAP product consumed !");
            }

            this.parent.activity.addPurchaseExpense2(this.purchase, this.price, this.rate);

            // Saving comes after both counters change, so the saved cached data includes the
            // credited hints.
            this.parent.activity.userDataManager.saveCachedUserData();
            // The purchase handling and thanks popup run only after the save, and only on this
            // success path.
            this.parent.activity.handlePurchase(this.purchase);
            this.parent.activity.showPurchaseThanksPopupIfNeeded2(this.purchase);
            return true;
        }
    }
}
