/*
 * Click handler for the pause popup's close button: it asks the owning scene to show its quit
 * popup and does not hide the pause popup here.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class PauseCloseListener implements ClickCallback {

    final PausePopup owner;

    /**
     * One-arg constructor.
     *
     * @param popup target popup reference
     */
    PauseCloseListener(final PausePopup popup) {
        owner = popup;
    }

    @Override
    public final void onClick(ButtonEntity source) {
        owner.scene.showQuitPopup();
    }
}
