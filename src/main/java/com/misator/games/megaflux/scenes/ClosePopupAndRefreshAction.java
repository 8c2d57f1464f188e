/*
 * Button callback that hides its popup with hide(false) and then calls PlayScene.resumeAfterPopup.
 * The hide call runs first, so the scene resumes only after the popup has been told to close.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericPopup;

final class ClosePopupAndRefreshAction implements ClickCallback {

    final PlayScene scene;
    private final GenericPopup popup;

    ClosePopupAndRefreshAction(PlayScene scene, GenericPopup popup) {
        this.scene = scene;
        this.popup = popup;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        this.popup.hide(false);
        PlayScene.resumeAfterPopup(this.scene);
    }
}
