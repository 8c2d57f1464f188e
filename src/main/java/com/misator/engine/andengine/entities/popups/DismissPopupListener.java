/*
 * Click handler whose one action is calling hide() on the GenericPopup it was built with, using
 * that popup's own showPreviousOnHide setting.
 */
package com.misator.engine.andengine.entities.popups;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class DismissPopupListener implements ClickCallback {
    final GenericPopup popup;

    DismissPopupListener(GenericPopup genericPopup) {
        popup = genericPopup;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        popup.hide();
    }
}
