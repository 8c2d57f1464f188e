/*
 * Main-scene button callback whose single step shows the scene's difficultyPopup; it changes no
 * board state itself.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class ResetBoardAction implements ClickCallback {

    final MainScene scene;

    ResetBoardAction(MainScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        this.scene.difficultyPopup.show();
    }
}
