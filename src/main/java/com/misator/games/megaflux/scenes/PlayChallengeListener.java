/*
 * Click callback bound to one challenge id. It creates the PlayScene, sets it up with the
 * CHALLENGE level source and that id, and loads it behind a waiting popup. initLevel returns the
 * scene, so the reload call chains on its result.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.levels.LevelSource;

final class PlayChallengeListener implements ClickCallback {

    final WorldsScene scene;
    private final int challengeId;

    PlayChallengeListener(WorldsScene SettingsScene, int id) {
        scene = SettingsScene;
        challengeId = id;
    }

    @Override
    public void onClick(ButtonEntity button) {
    	((PlayScene)scene.getActivity().createScene(PlayScene.class)).initLevel(
    			LevelSource.CHALLENGE, challengeId)
    			.reloadSceneWithWaitingPopup();
    }

}
