/*
 * Click callback that creates ProfileScene through the activity and loads it behind a waiting
 * popup. The cast relies on createScene returning a ProfileScene for that class.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class OpenProfileListener implements ClickCallback {

    final SettingsScene scene;

    OpenProfileListener(SettingsScene SettingsScene) {
        scene = SettingsScene;
    }

    @Override
    public void onClick(ButtonEntity button) {
    	((ProfileScene)scene.getActivity().createScene(ProfileScene.class)).reloadSceneWithWaitingPopup();
    }

}
