/*
 * Click callback that has the activity create the AboutScene and shows it directly, without the
 * waiting popup used by the help and profile listeners.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class OpenAboutListener implements ClickCallback {

    final SettingsScene scene;

    OpenAboutListener(SettingsScene SettingsScene) {
        scene = SettingsScene;
    }

    @Override
    public void onClick(ButtonEntity button) {
    	((AboutScene)scene.getActivity().createScene(AboutScene.class)).show();
    }

}
