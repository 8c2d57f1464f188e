/*
 * Sends a highscores click through the activity's please-rate prompt and hands it a
 * HighscoresClickTask, which does the actual scene switch.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.activities.MainActivity;

final class HighscoresButtonListener implements ClickCallback {
    final PlayScene scene;

    HighscoresButtonListener(PlayScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onClick(ButtonEntity pButton) {
        ((MainActivity) scene.getActivity()).showPleaseRatePopupIfNeeded(new HighscoresClickTask(this));
    }
}
