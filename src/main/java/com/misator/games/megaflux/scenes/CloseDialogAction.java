/*
 * Popup action callback that resets the play scene's level state through resetLevelState when the
 * action fires.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.popups.ActionCallback;

final class CloseDialogAction implements ActionCallback {

    final PlayScene scene;

    CloseDialogAction(PlayScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onAction() {
        this.scene.resetLevelState();
    }
}
