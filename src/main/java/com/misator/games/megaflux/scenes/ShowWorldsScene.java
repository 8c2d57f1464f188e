/*
 * Button callback that creates the worlds scene through the activity and calls
 * reloadSceneWithWaitingPopup on it instead of show().
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class ShowWorldsScene implements ClickCallback {

    final MainScene scene;

    ShowWorldsScene(MainScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        final WorldsScene targetScene = (WorldsScene) this.scene.getActivity().createScene(WorldsScene.class);
        targetScene.reloadSceneWithWaitingPopup();
    }
}
