/*
 * Main-menu button callback that creates the community selection scene through the activity. It
 * reloads that scene behind a waiting popup instead of calling show() as the settings button does.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class ShowCommunitySelection implements ClickCallback {

    final MainScene scene;

    ShowCommunitySelection(MainScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        final CommunitySelectionScene targetScene = (CommunitySelectionScene) this.scene.getActivity().createScene(CommunitySelectionScene.class);
        targetScene.reloadSceneWithWaitingPopup();
    }
}
