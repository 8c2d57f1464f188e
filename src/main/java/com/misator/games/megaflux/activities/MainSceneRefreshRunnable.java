/*
 * Runs on the UI thread to update the Giftiz button of the scene captured by
 * MainSceneRefreshCallback; the cast relies on that callback's instanceof MainScene check.
 */
package com.misator.games.megaflux.activities;

import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.scenes.MainScene;

final class MainSceneRefreshRunnable implements Runnable {
    final MainSceneRefreshCallback parent;
    private final BaseScene scene;

    MainSceneRefreshRunnable(MainSceneRefreshCallback parent, BaseScene scene) {
        this.parent = parent;
        this.scene = scene;
    }

    @Override
    public final void run() {
        ((MainScene) this.scene).updateGiftizButton();
    }
}
