/*
 * Click callback that leaves the settings scene by calling its goBack method.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class SettingsBackListener implements ClickCallback {

    final SettingsScene scene;
    
    SettingsBackListener(SettingsScene SettingsScene) {
        scene = SettingsScene;
    }

    @Override
    public void onClick(ButtonEntity button) {
        scene.goBack();
    }

}
