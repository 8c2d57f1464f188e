/*
 * Click callback that creates HelpScene through the activity and loads it behind a waiting popup.
 * The cast relies on createScene returning a HelpScene for that class.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class OpenHelpListener implements ClickCallback {

    final SettingsScene scene;

    OpenHelpListener(SettingsScene SettingsScene) {
        scene = SettingsScene;
    }

    @Override
    public void onClick(ButtonEntity button) {
    	((HelpScene)scene.getActivity().createScene(HelpScene.class)).reloadSceneWithWaitingPopup();
    }

}
