/*
 * Click handler for the pause popup's resume button; it goes through the popup's onBackPressed, so
 * a click and the back key both hide the popup and resume the game.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class PauseResumeListener implements ClickCallback {

    /**
     * Target pause popup reference.
     */
    final PausePopup owner;

    /**
     * One-arg constructor.
     *
     * @param pausePopup popup reference
     */
    PauseResumeListener(final PausePopup pausePopup) {
        owner = pausePopup;
    }

    @Override
    public final void onClick(ButtonEntity source) {
        owner.onBackPressed();
    }
}
