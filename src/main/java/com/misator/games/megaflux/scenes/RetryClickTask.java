/*
 * Runnable behind the retry button: unless the scene is busy, it logs a Flurry retry event tagged
 * with the level category and star count, clears transient state, then restarts the current level.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

final class RetryClickTask implements Runnable {
    final RetryButtonListener parent;

    RetryClickTask(RetryButtonListener retryButtonListener) {
        this.parent = retryButtonListener;
    }

    @Override
    public final void run() {
        if (!PlayScene.isBusy(this.parent.scene)) {
            final Map<String, String> flurryTags = new HashMap<String, String>();
            flurryTags.put("Mode", this.parent.scene.levelCategory.toString());
            flurryTags.put("Stars", "" + this.parent.scene.progress.getStars());
            FlurryAgent.logEvent("Click_Retry", flurryTags);
            // Transient state is cleared before restartLevel, the same order NextClickTask uses
            // before loadNextLevel.
            PlayScene.clearTransientState(this.parent.scene);
            PlayScene.restartLevel(this.parent.scene);
        }
    }
}
