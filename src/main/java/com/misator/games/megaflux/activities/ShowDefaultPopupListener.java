/*
 * Click handler that builds the buy-hints popup with a null argument and, if a popup is returned,
 * shows it with showing of the previous popup enabled on hide.
 */
package com.misator.games.megaflux.activities;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericPopup;

final class ShowDefaultPopupListener implements ClickCallback {
    final MainActivity activity;

    ShowDefaultPopupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        GenericPopup popup = this.activity.createBuyHintsPopup(null);
        // A null popup from the activity makes the click do nothing.
        if (popup != null) {
            popup.setShowPreviousOnHide(true);
            popup.show();
        }

    }
}
