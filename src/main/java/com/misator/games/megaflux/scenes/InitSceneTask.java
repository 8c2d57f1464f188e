/*
 * Starts loading a level into the play scene. When the scene is not destroyed, it clears the board
 * state, passes the old circuit board and every entity in the entity layer and the tile map to the
 * scene's b method, and empties both collections. It then hands the level source, index and
 * completion callback to LevelLoadCallback, which runs in the background. Any exception is logged
 * with its stack trace and rethrown as ChainedRuntimeException.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.andengine.ads.EntityDetacher;
import com.misator.engine.market.ChainedRuntimeException;
import com.misator.games.megaflux.levels.LevelSource;

import java.util.Collection;
import java.util.List;

final class InitSceneTask implements Runnable {

    final PlayScene scene;
    private final SimpleCallback callback;
    private final LevelSource difficulty;
    private final int levelIndex;

    InitSceneTask(PlayScene scene, LevelSource difficulty, int levelIndex, SimpleCallback callback) {
        this.scene = scene;
        this.difficulty = difficulty;
        this.levelIndex = levelIndex;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // A destroyed scene skips every step, so no background load starts and the callback is not
        // passed on.
        try {
            // Deregister all layer sprites
            if (!this.scene.isDestroyed()) {
                // Reset the control state
                PlayScene.clearBoardState(this.scene);
                // Unregister the board
                if (this.scene.circuitBoard != null) {
                    this.scene.b((org.andengine.c.d.d) this.scene.circuitBoard);
                    EntityDetacher.detach(this.scene.circuitBoard);
                }
                // Unregister all tiles from the correct layer
                for (org.andengine.c.e.a entity : (List<org.andengine.c.e.a>) this.scene.entityLayer.getChildren()) {
                    this.scene.b((org.andengine.c.d.d) entity);
                }
                this.scene.entityLayer.i_();
                // Unregister all the entities
                for (org.andengine.c.e.a entity : this.scene.tileEntities.values()) {
                    this.scene.b((org.andengine.c.d.d) entity);
                }
                // The map is cleared after the loop rather than inside it, because changing the
                // values collection while iterating over it would fail.
                this.scene.tileEntities.clear();

                // Load the level in the background
                EngineUtils.runInBackground(this.scene.getActivity(),
                        new LevelLoadCallback(this, this.difficulty, this.levelIndex, this.callback));
            }
        }
        catch (Exception ex) {
            // The stack trace is logged before rethrowing, so the cause is recorded even if a
            // caller catches the rethrown exception.
            MisaTorLogger.logError(PlayScene.TAG, "initScene() KO: " + ex, ex);
            // Rethrow
            throw new ChainedRuntimeException("Error loading level !", "initScene() KO: " + ex, ex);
        }
    }

}
