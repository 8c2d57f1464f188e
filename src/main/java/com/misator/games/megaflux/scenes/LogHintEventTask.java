/*
 * Runs after a hint finishes. It clears the board state and refreshes the HUD, and if a level
 * category is set it logs a Flurry event named after the source. Random and community levels send
 * difficulty and grid size, while challenge levels send only the label LevelHelper gives for the
 * level index. Editor levels and a null category log nothing.
 */
package com.misator.games.megaflux.scenes;

import com.flurry.android.FlurryAgent;
import com.misator.games.megaflux.catalog.LevelHelper;
import com.misator.games.megaflux.levels.LevelSource;

import java.util.HashMap;
import java.util.Map;

final class LogHintEventTask implements Runnable {

    final SceneHintListener owner;

    LogHintEventTask(SceneHintListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        PlayScene.clearBoardState(this.owner.scene);
        PlayScene.refreshHud(this.owner.scene);
        // Flurry analytics
        if (this.owner.scene.levelCategory != null) {
            if (LevelSource.RANDOM.equals(this.owner.scene.levelCategory)) {
                // Building local parameters
                final Map<String, String> params = new HashMap<String, String>();
                params.put("Difficulty", this.owner.scene.difficulty.toString());
                // Both values go through toString(), so a null difficulty or level here would
                // throw before the event is logged.
                params.put("GridSize", this.owner.scene.level.metadata.size.toString());
                // Log
                FlurryAgent.logEvent("Hint_Relax", params);
            }
            else if (LevelSource.CHALLENGE.equals(this.owner.scene.levelCategory)) {
                final Map<String, String> params = new HashMap<String, String>();
                // Challenge levels are identified by index, so only the index label is sent,
                // without difficulty or grid size.
                params.put("Level", LevelHelper.getLevelLabel(this.owner.scene.levelIndex));
                // Enviar
                FlurryAgent.logEvent("Hint_Challenge", params);
            }
            else if (LevelSource.COMMUNITY.equals(this.owner.scene.levelCategory)) {
                // Building local parameters
                final Map<String, String> params = new HashMap<String, String>();
                params.put("Difficulty", this.owner.scene.difficulty.toString());
                params.put("GridSize", this.owner.scene.level.metadata.size.toString());
                // Log
                FlurryAgent.logEvent("Hint_Community", params);
            }
        }
    }
}
