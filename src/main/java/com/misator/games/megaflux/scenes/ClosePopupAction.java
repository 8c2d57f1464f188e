/*
 * Popup action that, once triggered, calls resetLevelState on its play scene and does nothing
 * else.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.popups.ActionCallback;

final class ClosePopupAction implements ActionCallback {

    final PlayScene scene;

    ClosePopupAction(PlayScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onAction() {
        this.scene.resetLevelState();
    }
}
