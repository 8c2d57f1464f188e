/*
 * Reports the outcome of a billing purchase back to the game when run. It first dismisses the
 * waiting popup if one was given, then branches on the BillingResult. A failure is logged at debug
 * level and shown as an error toast whose text depends on the response code. A success must carry
 * purchase data for the same SKU that was requested, and only then is that data handed to the
 * activity's handlePurchase2. Every toast and the hand-off reach the activity through the
 * listener's parent.activity chain.
 */
package com.misator.games.megaflux.activities;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.entities.MessageType;
import com.misator.engine.andengine.entities.popups.GenericWaitingPopup;
import com.misator.engine.managers.billing.server.BillingEvent;
import com.misator.engine.managers.billing.iab.BillingResult;
import com.misator.games.megaflux.R;

final class PurchaseResultTask implements Runnable {

    // Attributes ==================================

    final PurchaseFinishedListener activity;
    /**
     * May be null; run() only hides it when present.
     */
    private final GenericWaitingPopup popup;
    private final BillingResult result;
    private final String sku;
    private final BillingEvent purchaseData;

    // Constructors ================================

    PurchaseResultTask(final PurchaseFinishedListener pParent, final GenericWaitingPopup pPopup,
            final BillingResult pResult, final String pSku, final BillingEvent pPurchase) {
        this.activity = pParent;
        this.popup = pPopup;
        this.result = pResult;
        this.sku = pSku;
        this.purchaseData = pPurchase;
    }

    @Override
    public final void run() {
        // Hide waiting popup
        if(this.popup != null) {
            this.popup.hide();
        }

        if (this.result.isFailure()) { // error
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(MainActivity.TAG, "purchase(" + this.sku + ") KO: "
                        + "Error purchasing: onIabPurchaseFinished(...) returned failed result: "
                        + this.result);
            }
            // Only the codes 3 and -1005 get their own message strings; any other failing code
            // falls through to the generic purchase_error text.
            if (3 == result.response) {
                this.activity.parent.activity.toastWithEntity(this.activity.parent.activity
                        .getString(R.string.purchase_error_marketVersion), MessageType.ERROR);
            } else if (-1005 == result.response) {
                this.activity.parent.activity.toastWithEntity(this.activity.parent.activity
                        .getString(R.string.purchase_cancelled), MessageType.ERROR);
            } else {
                this.activity.parent.activity.toastWithEntity(this.activity.parent.activity
                        .getString(R.string.purchase_error), MessageType.ERROR);
            }
        } else {
            // On success purchaseData must be non-null, since its sku is read here without a
            // check. A mismatch stops the run with an exception before handlePurchase2 is called.
            if (!this.purchaseData.sku.equals(this.sku)) {
                throw new IllegalStateException("purchase(" + this.sku
                        + ") KO: SKU doesn't match ! (pPurchase.sku='" + this.purchaseData.sku
                        + "' pSku=" + this.sku + ")");
            }

            // allocate product
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(MainActivity.TAG, "purchase(" + this.sku + ") Purchase successful: " + this.result);
            }

            this.activity.parent.activity.handlePurchase2(this.purchaseData);
        }
    }

}
