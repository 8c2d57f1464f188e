/*
 * Click handler that builds the ad-free popup through the activity and, if one is returned, shows
 * it with showing of the previous popup enabled on hide.
 */
package com.misator.games.megaflux.activities;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericPopup;

final class ShowActivePopupListener implements ClickCallback {
    final MainActivity activity;

    ShowActivePopupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        GenericPopup popup = this.activity.createAdFreePopup();
        // createAdFreePopup may return null, and then the click does nothing.
        if (popup != null) {
            popup.setShowPreviousOnHide(true);
            popup.show();
        }

    }
}
