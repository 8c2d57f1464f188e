/*
 * Main-menu button callback that creates and shows the highscore scene, then logs a Flurry
 * Menu_Highscores event.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

import java.util.HashMap;
import java.util.Map;

final class ShowHighscores implements ClickCallback {

    final MainScene scene;

    ShowHighscores(MainScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        ((HighscoreScene) this.scene.getActivity().createScene(HighscoreScene.class)).show();

        // The Origin parameter records that this opening came from the main scene; the event is
        // logged after show() returns.
        final Map<String, String> localParameters = new HashMap<String, String>();
        localParameters.put("Origin", "MainScene");
        FlurryAgent.logEvent("Menu_Highscores", localParameters);
    }
}
