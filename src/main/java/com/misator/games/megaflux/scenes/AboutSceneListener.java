package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

/**
 * Click handler that acts on the about scene as the Back key does.
 */
final class AboutSceneListener implements ClickCallback {

    final AboutScene scene;

    AboutSceneListener(AboutScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        this.scene.onBackPressed();
    }
}
