/*
 * Click handler for the remove-ads offer. It follows the same steps as PopupActionListener but
 * always passes the fixed product name ad_free to purchase2, after hiding the popup without
 * restoring the previous one.
 */
package com.misator.games.megaflux.activities;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericPopup;

final class RemoveAdsPopupListener implements ClickCallback {
    final MainActivity activity;
    private final GenericPopup popup;

    RemoveAdsPopupListener(MainActivity activity, GenericPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        this.popup.setShowPreviousOnHide(false);
        this.popup.hide();
        this.activity.purchase2("ad_free");
    }
}
