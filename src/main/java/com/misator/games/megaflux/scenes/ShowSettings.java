/*
 * Main-menu button callback that creates a SettingsScene through the activity, casts it to that
 * type and calls show() on it.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class ShowSettings implements ClickCallback {

    final MainScene scene;

    ShowSettings(MainScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        ((SettingsScene) this.scene.getActivity().createScene(SettingsScene.class)).show();
    }
}
