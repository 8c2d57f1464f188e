/*
 * Achievement listener for the play scene: each unlock calls PlayScene.refreshHud, and the saved
 * notification does nothing.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.ads.AchievementListener;

final class PlayEndListener implements AchievementListener {

    final PlayScene scene;

    PlayEndListener(PlayScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onAchievementUnlocked() {
        PlayScene.refreshHud(this.scene);
    }

    @Override
    public final void onAchievementsSaved() {
        // Nothing to do
    }
}
