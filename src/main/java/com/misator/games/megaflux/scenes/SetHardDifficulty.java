/*
 * Main-scene button callback that calls refreshGridSizeButtons with Difficulty.HARD, in the same
 * way the easy and medium buttons pass their own values.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.levels.Difficulty;

final class SetHardDifficulty implements ClickCallback {

    final MainScene scene;

    SetHardDifficulty(MainScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        this.scene.refreshGridSizeButtons(Difficulty.HARD);
    }
}
