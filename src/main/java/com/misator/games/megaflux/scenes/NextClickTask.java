/*
 * Runnable behind the next button: unless the scene is busy, it logs a Flurry event tagged with
 * the level category and star count, clears the scene's transient state and loads the next level.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class NextClickTask implements Runnable {
    final NextButtonListener parent;

    NextClickTask(NextButtonListener nextButtonListener) {
        this.parent = nextButtonListener;
    }

    @Override
    public final void run() {
        if (!PlayScene.isBusy(this.parent.scene)) {
            final Map<String, String> flurryTags = new HashMap<String, String>();
            flurryTags.put("Mode", this.parent.scene.levelCategory.toString());
            flurryTags.put("Stars", "" + this.parent.scene.progress.getStars());
            FlurryAgent.logEvent("Click_NextGame", flurryTags);
            // Transient state is cleared before loadNextLevel, the same order RetryClickTask uses
            // before restartLevel.
            PlayScene.clearTransientState(this.parent.scene);
            PlayScene.loadNextLevel(this.parent.scene);
        }
    }
}
