/*
 * Background step of level loading. It stores the selection on the play scene, builds a
 * CircuitBoard and then creates tile entities for it. Community, challenge and editor levels are
 * read with LevelHelper.loadLevel and used to fill the board. Any other source gets a fresh Board
 * sized from the scene's grid size, which the board then generates at the scene's difficulty. The
 * flux updater is created on the first load only, board views and listeners are set up, one tile
 * entity is made per level source, and the last step is handed to SceneInitTask through the
 * activity.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.engine.market.BackgroundCallback;
import com.misator.games.megaflux.catalog.LevelHelper;
import com.misator.games.megaflux.entities.CircuitBoard;
import com.misator.games.megaflux.entities.SpawnCondition;
import com.misator.games.megaflux.entities.flux.FluxUpdater;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.board.cell.IconView;

import java.util.ArrayList;
import java.util.List;

final class LevelLoadCallback implements BackgroundCallback {

    /**
     * Through owner the scene is reached; each TouchableGridEntity made here also uses it to find
     * the scene's touch controller.
     */
    final InitSceneTask owner;

    private final LevelSource difficulty;
    private final int levelIndex;
    private final SimpleCallback callback;

    LevelLoadCallback(InitSceneTask owner, LevelSource difficulty, int levelIndex, SimpleCallback callback) {
        this.owner = owner;
        this.difficulty = difficulty;
        this.levelIndex = levelIndex;
        this.callback = callback;
    }

    @Override
    public final void onBackground() {
        // Reset the tutorial flag
        this.owner.scene.contextualHelpShown = false;
        // Store the level selection
        this.owner.scene.levelCategory = this.difficulty;
        this.owner.scene.levelIndex = this.levelIndex;
        // Generated covers challenge, community and random. An EDITOR selection is loaded through
        // LevelHelper yet ends with generatedLevel false.
        this.owner.scene.generatedLevel = LevelSource.CHALLENGE.equals(this.owner.scene.levelCategory)
                || LevelSource.COMMUNITY.equals(this.owner.scene.levelCategory)
                || LevelSource.RANDOM.equals(this.owner.scene.levelCategory);
        // Spawn conditions depend on the level selection type
        final SpawnCondition spawnCondition = LevelSource.RANDOM.equals(this.owner.scene.levelCategory) ? SpawnCondition.NONE
                : SpawnCondition.ALL_EMPTY;

        // Random levels use SpawnCondition.NONE and every other source uses ALL_EMPTY. Both
        // branches pass that condition, with the level's height and then its width, to the
        // CircuitBoard constructor.
        final CircuitBoard board;
        // Load the level only if a community, challenge or editor level is requested
        if (LevelSource.COMMUNITY.equals(this.owner.scene.levelCategory)
                || LevelSource.CHALLENGE.equals(this.owner.scene.levelCategory)
                || LevelSource.EDITOR.equals(this.owner.scene.levelCategory)
        ) {
            // The level must be loaded before the board is built, because the board's height and
            // width come from this level's metadata.
            this.owner.scene.level = LevelHelper.loadLevel(this.owner.scene.levelCategory, this.owner.scene.levelIndex);
            // Create the board with the level's dimensions
            board = new CircuitBoard(this.owner.scene.getEngine(), 0, this.owner.scene.level.metadata.size.getHeight(),
                    this.owner.scene.level.metadata.size.getWidth(), spawnCondition, this.owner.scene.getVertexBufferObjectManager());
            // Store the board reference
            this.owner.scene.circuitBoard = board;
            // Fill it using the just-loaded level
            LevelHelper.fillEmptyCells(this.owner.scene.level, board);
        }
        else {
            // Any source other than the three above, such as RANDOM, takes this branch. The Board
            // tier comes from the scene's grid size.
            this.owner.scene.level = new Board(this.owner.scene.gridSize.getTier(), this.owner.scene.gridSize);
            board = new CircuitBoard(this.owner.scene.getEngine(), 0, this.owner.scene.level.metadata.size.getHeight(),
                    this.owner.scene.level.metadata.size.getWidth(), spawnCondition, this.owner.scene.getVertexBufferObjectManager());
            // Generate the new board
            board.generate(this.owner.scene.difficulty);
            // Store the board reference
            this.owner.scene.circuitBoard = board;
            // This call comes after generate() and the field assignment because it receives the
            // scene's circuitBoard field, which would otherwise still hold the previous level's
            // board.
            LevelHelper.collectRotatableCells(
                    this.owner.scene.level,
                    this.owner.scene.circuitBoard,
                    this.owner.scene.difficulty);
        }
        // Applied in both branches, once the new board is stored on the scene.
        this.owner.scene.circuitBoard.setLevel(this.owner.scene.levelSettings);
        // Center it on the screen
        EngineUtils.centerXInCamera(this.owner.scene.circuitBoard);
        EngineUtils.centerY(this.owner.scene.circuitBoard, 0, PlayScene.topBarHeight);
        this.owner.scene.circuitBoard.g(false);
        // Create the flux updater once
        if (this.owner.scene.fluxUpdater == null) {
            // The updater is built only while the field is null, so later loads reuse it; only on
            // this first creation does it receive the current circuit board.
            this.owner.scene.fluxUpdater = new FluxUpdater(this.owner.scene, this.owner.scene.getLayer(PlayScene.LAYER_GAME),
                    this.owner.scene.circuitBoard, this.owner.scene.getVertexBufferObjectManager());
            this.owner.scene.fluxUpdater.setAnimated(true);
        }
        // Views are initialised before listeners, and both calls come after the board and flux
        // updater exist.
        PlayScene.initBoardViews(this.owner.scene);
        PlayScene.initBoardListeners(this.owner.scene);
        // Create the tiles that will be used for this level
        final List<TouchableGridEntity> tiles = new ArrayList<TouchableGridEntity>();
        // Each tile wraps copy() of a level source, and the BOTTOM rotation is applied to that
        // copy, not to the entry in level.sources.
        for (IconView tile : (List<IconView>) this.owner.scene.level.sources) {
            final IconView copy = (IconView) tile.copy();
            final TouchableGridEntity tileEntity = new TouchableGridEntity(this, copy, this.owner.scene.getVertexBufferObjectManager());
            // Reset the direction
            copy.rotate(Direction.BOTTOM);
            // Add to the temporary list
            tiles.add(tileEntity);
            // Register the tile
            this.owner.scene.a((org.andengine.c.d.d) tileEntity);
        }
        // The tiles are attached in one call after the loop, so the entity layer gets the whole
        // list at once.
        this.owner.scene.entityLayer.attachChildren(tiles);
        // Finish on the update thread
        this.owner.scene.getActivity().d(new SceneInitTask(this, this.difficulty, this.callback));
    }

    /**
     * Nothing runs on completion; the final step is queued through the activity at the end of
     * onBackground instead.
     */
    @Override
    public final void onComplete() {
        // Nothing to do
    }
}
