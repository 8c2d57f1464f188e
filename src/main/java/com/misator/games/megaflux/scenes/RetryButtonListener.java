/*
 * Sends a retry click through the activity's please-rate prompt and hands it a RetryClickTask,
 * which does the actual restart.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.activities.MainActivity;

final class RetryButtonListener implements ClickCallback {
    final PlayScene scene;

    RetryButtonListener(PlayScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onClick(ButtonEntity pButton) {
        ((MainActivity) scene.getActivity()).showPleaseRatePopupIfNeeded(new RetryClickTask(this));
    }
}
