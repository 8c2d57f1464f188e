/*
 * Click handler for a GenericConfirmationPopup that calls hide() on it first and then onConfirm()
 * on its callback field, so the callback runs after hide() returns.
 */
package com.misator.engine.andengine.entities.popups;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class CancelButtonListener implements ClickCallback {
    final GenericConfirmationPopup popup;

    CancelButtonListener(GenericConfirmationPopup genericConfirmationPopup) {
        popup = genericConfirmationPopup;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        popup.hide();
        popup.callback.onConfirm();
    }
}
