/*
 * Click handler for a GenericConfirmationPopup that calls hide() on it first and then onCancel()
 * on its callback field, so the callback runs after hide() returns.
 */
package com.misator.engine.andengine.entities.popups;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class ConfirmButtonListener implements ClickCallback {
    final GenericConfirmationPopup popup;

    ConfirmButtonListener(GenericConfirmationPopup genericConfirmationPopup) {
        popup = genericConfirmationPopup;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        popup.hide();
        popup.callback.onCancel();
    }
}
