/*
 * Finishes setting up a PlayScene after its level is loaded, reaching the scene through the
 * LevelLoadCallback's owner. It shuffles rotations, applies state and then checks every board
 * cell. If any cell is null, it builds a fresh PlayScene for the same level and abandons this one.
 * Otherwise it attaches the circuit board to the overlay layer, prepares the hint sprite and
 * texts, calls the load-complete and finishInit hooks, clears initStarted and runs the optional
 * completion callback last.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.MisaTorLogger;
import com.misator.games.megaflux.catalog.LevelHelper;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.levels.LevelSource;

import org.acra.ACRA;

final class SceneInitTask implements Runnable {
    final LevelLoadCallback sceneHolder;
    private final LevelSource levelCategory;
    private final SimpleCallback onInitDone;

    SceneInitTask(LevelLoadCallback levelLoadCallback, LevelSource levelCategory, SimpleCallback onDone) {
        sceneHolder = levelLoadCallback;
        this.levelCategory = levelCategory;
        this.onInitDone = onDone;
    }

    @Override
    public final void run() {
        final LevelHelper lvlHelper = sceneHolder.owner.scene.levelHelper;
        final Board level = sceneHolder.owner.scene.level;

        // 1st: shuffle rotations, 2nd: apply state
        LevelHelper.shuffleRotations(
                sceneHolder.owner.scene.circuitBoard,
                sceneHolder.owner.scene.fluxUpdater,
                sceneHolder.owner.scene.levelCategory);
        sceneHolder.owner.scene.applyState(sceneHolder.owner.scene.fluxUpdater);

        // Cells are scanned in row-major order over columns × rows. With 5 columns, index 7 passes
        // 7 % 5 = 2 as the first argument and 7 / 5 = 1 as the second.
        int columns = sceneHolder.owner.scene.circuitBoard.getColumns();
        int cellCount = columns * sceneHolder.owner.scene.circuitBoard.getRows();
        for (int index = 0; index < cellCount; index++) {
            if (sceneHolder.owner.scene.circuitBoard.cellAt(index % columns, index / columns) == null) {
                MisaTorLogger.error(PlayScene.TAG, "initScene(...) mTileGrid has one child null -> recreating PlayScene ! mTileGrid=" + sceneHolder.owner.scene.circuitBoard);
                // One null cell is enough to rebuild. CHALLENGE and EDITOR reuse levelIndex,
                // RANDOM reuses gridSize and difficulty, and COMMUNITY reuses levelIndex and
                // difficulty.
                if (LevelSource.CHALLENGE.equals(sceneHolder.owner.scene.levelCategory) || LevelSource.EDITOR.equals(sceneHolder.owner.scene.levelCategory)) {
                    // recreate a new scene
                    ((PlayScene) sceneHolder.owner.scene.getActivity().createScene(PlayScene.class)).initLevel(sceneHolder.owner.scene.levelCategory, sceneHolder.owner.scene.levelIndex).reloadSceneWithWaitingPopup();
                } else if (LevelSource.RANDOM.equals(sceneHolder.owner.scene.levelCategory)) {
                    // recreate random level
                    ((PlayScene) sceneHolder.owner.scene.getActivity().createScene(PlayScene.class)).initLevel(LevelSource.RANDOM, sceneHolder.owner.scene.gridSize, sceneHolder.owner.scene.difficulty).reloadSceneWithWaitingPopup();
                } else if (LevelSource.COMMUNITY.equals(sceneHolder.owner.scene.levelCategory)) {
                    // recreate community level
                    ((PlayScene) sceneHolder.owner.scene.getActivity().createScene(PlayScene.class)).initLevel(LevelSource.COMMUNITY, sceneHolder.owner.scene.levelIndex, sceneHolder.owner.scene.difficulty).reloadSceneWithWaitingPopup();
                }
                // This return also skips clearing initStarted and skips onInitDone. Any category
                // outside the four handled still returns, but with no replacement scene.
                return;
            }
        }

        sceneHolder.owner.scene.circuitBoard.g(true);
        sceneHolder.owner.scene.addLayer(PlayScene.LAYER_OVERLAY, sceneHolder.owner.scene.circuitBoard, PlayScene.LAYER_OVERLAY);
        sceneHolder.owner.scene.a((org.andengine.c.d.d) sceneHolder.owner.scene.circuitBoard);
        // show the hint sprite when the level has sources
        if (!sceneHolder.owner.scene.level.sources.isEmpty()) {
            // set before setting visible
            sceneHolder.owner.scene.hintSprite.a_(1.0f);
            sceneHolder.owner.scene.hintSprite.g(true);
        }
        sceneHolder.owner.scene.entityLayer.g(true);
        PlayScene.setSpeedLabel(sceneHolder.owner.scene, 2);
        PlayScene.onLoadComplete(sceneHolder.owner.scene);
        sceneHolder.owner.scene.hudText.g(true);
        sceneHolder.owner.scene.timerText.g(true);
        sceneHolder.owner.scene.statusText.g(true);
        sceneHolder.owner.scene.finishInit();
        sceneHolder.owner.scene.resetStoredTouchAreas();
        // Clearing initStarted lets WinSequenceListener accept wins again, because it ignores them
        // while this flag is set.
        sceneHolder.owner.scene.initStarted.set(false);
        // This is the constructor argument, not the scene's own levelCategory field.
        ACRA.getErrorReporter().a("PlayScene.lastInit", "Init finished for pLevelCategory=" + levelCategory);
        // onInitDone may be null. When it is set, it runs only on this success path, after every
        // step above.
        if (onInitDone != null) {
            onInitDone.execute();
        }
    }
}
