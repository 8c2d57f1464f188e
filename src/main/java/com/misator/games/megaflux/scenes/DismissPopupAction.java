package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericPopup;

/**
 * Button callback that hides the popup it was built with by calling the no-argument hide(). Unlike
 * ClosePopupAndRefreshAction, it does not resume the play scene afterwards.
 */
final class DismissPopupAction implements ClickCallback {

    final PlayScene scene;
    private final GenericPopup popup;

    DismissPopupAction(PlayScene scene, GenericPopup popup) {
        this.scene = scene;
        this.popup = popup;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        this.popup.hide();
    }
}
