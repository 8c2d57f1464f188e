/*
 * Runnable behind the highscores button: unless the play scene is busy, it opens the highscore
 * scene on the tab that matches the current level category and logs a Flurry event with this scene
 * as the origin.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;
import com.misator.games.megaflux.GameConfig;
import com.misator.games.megaflux.levels.LevelSource;

import java.util.HashMap;
import java.util.Map;

final class HighscoresClickTask implements Runnable {
    final HighscoresButtonListener parent;

    HighscoresClickTask(HighscoresButtonListener highscoresButtonListener) {
        this.parent = highscoresButtonListener;
    }

    @Override
    public final void run() {
        // A busy scene drops the click completely, with no scene switch and no tracking. The tab
        // is the community tab for any category other than CHALLENGE or RANDOM, including
        // COMMUNITY, EDITOR and null.
        if (!PlayScene.isBusy(this.parent.scene)) {
            // switch to proper tab
            final int tab = (LevelSource.CHALLENGE.equals(parent.scene.levelCategory) ? GameConfig.TAB_CHALLENGE : (LevelSource.RANDOM.equals(parent.scene.levelCategory) ? GameConfig.TAB_RANDOM : GameConfig.TAB_COMMUNITY));
            ((HighscoreScene) this.parent.scene
                    .getActivity()
                    .createScene(HighscoreScene.class))
                    .withTab(tab)
                    .reloadSceneWithWaitingPopup();

            // tracking click
            final Map<String, String> flurryTags = new HashMap<String, String>();
            flurryTags.put("Origin", "PlayScene");
            FlurryAgent.logEvent("Menu_Highscores", flurryTags);
        }
    }
}
