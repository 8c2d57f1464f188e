/*
 * Click callback that leaves the worlds scene by calling its goBack method.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class WorldsBackListener implements ClickCallback {

    final WorldsScene scene;

    WorldsBackListener(WorldsScene SettingsScene) {
        scene = SettingsScene;
    }

    @Override
    public void onClick(ButtonEntity button) {
        scene.goBack();
    }

}
