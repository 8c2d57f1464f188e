/*
 * Runnable that opens the pause popup, creating it on first use, then repositions its message,
 * shows it and logs a Flurry pause event tagged with the level category.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class PauseClickTask implements Runnable {
    final PlayScene scene;
    private final boolean forcePause;

    PauseClickTask(PlayScene scene, boolean force) {
        this.scene = scene;
        this.forcePause = force;
    }

    @Override
    public final void run() {
        // A finished game never pauses. Otherwise canPause must allow it, unless the task was
        // built with force set.
        if (!scene.gameOver.get() && (PlayScene.canPause(scene) || this.forcePause)) {
            if (scene.pausePopup == null) {
                scene.pausePopup = new PausePopup(scene);
            }
            scene.pausePopup.repositionMessage();
            scene.pausePopup.show();
            final Map<String, String> flurryTags = new HashMap<String, String>();
            flurryTags.put("Mode", scene.levelCategory.toString());
            FlurryAgent.logEvent("Click_Pause", flurryTags);
        }
    }
}
