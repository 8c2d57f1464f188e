/*
 * Click handler for a purchase button. It turns off showing of the previous popup, hides this
 * popup, then starts a purchase through purchase2 with the stored action name.
 */
package com.misator.games.megaflux.activities;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericPopup;

final class PopupActionListener implements ClickCallback {
    final MainActivity activity;
    private final GenericPopup popup;
    private final String actionName;

    PopupActionListener(MainActivity activity, GenericPopup popup, String actionName) {
        this.activity = activity;
        this.popup = popup;
        this.actionName = actionName;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        // This must come before hide, or it would not apply to this hide.
        this.popup.setShowPreviousOnHide(false);
        this.popup.hide();
        this.activity.purchase2(this.actionName);
    }
}
