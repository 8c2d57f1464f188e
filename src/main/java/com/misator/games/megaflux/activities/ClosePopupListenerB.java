/*
 * Click handler that hides the popup given at construction on any click; its click steps are
 * identical to those of ClosePopupListener.
 */
package com.misator.games.megaflux.activities;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericPopup;

final class ClosePopupListenerB implements ClickCallback {
    final MainActivity activity;
    private final GenericPopup popup;

    ClosePopupListenerB(MainActivity activity, GenericPopup popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        this.popup.hide();
    }
}
