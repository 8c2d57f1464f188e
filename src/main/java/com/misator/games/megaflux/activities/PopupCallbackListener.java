/*
 * Click handler built with a popup and an optional Runnable; the callback runs only after hide
 * returns, so it sees the popup already hidden.
 */
package com.misator.games.megaflux.activities;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericPopup;

// Hides the popup, then runs the optional callback
final class PopupCallbackListener implements ClickCallback {
    final MainActivity activity;
    private final GenericPopup popup;
    private final Runnable callback;

    PopupCallbackListener(MainActivity activity, GenericPopup popup, Runnable callback) {
        this.activity = activity;
        this.popup = popup;
        this.callback = callback;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        this.popup.hide();
        // A null callback means the click only closes the popup.
        if (this.callback != null) {
            this.callback.run();
        }

    }
}
