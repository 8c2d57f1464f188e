/*
 * Static helpers move tile state between a Board model and a CircuitBoard grid of TileEntity
 * cells, scramble it into a playable state or put it back to the solved state, and count the turns
 * needed to solve a board. They also read and write level and metadata files whose names come from
 * a LevelSource and an index. Instance methods add challenge progression on top of the protected
 * progress store: ten levels per world (five in world 6), level types classified lazily, and
 * unlock rules, next level and completed-world counts derived from star and finish totals. A
 * subclass must assign progress before it calls any instance method that reads it.
 */
package com.misator.games.megaflux.catalog;

import android.text.TextUtils;
import android.util.SparseArray;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.helpers.FileHelper;
import com.misator.engine.market.ChainedRuntimeException;
import com.misator.games.megaflux.MegaFluxApplication;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.entities.CircuitBoard;
import com.misator.games.megaflux.entities.SpawnCondition;
import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.entities.flux.FluxUpdater;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.LevelMetadata;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.board.cell.IconView;
import com.misator.games.megaflux.board.cell.Tile;
import com.misator.games.megaflux.component.Connections;
import com.misator.games.megaflux.component.TileSprite;

import java.util.ArrayList;
import java.util.Collections;

public class LevelHelper {

    // Constants ----------------------------------------------------------------------------------

    private static final String TAG = LevelHelper.class.getSimpleName();

    /**
     * Lazily filled cache indexed by level number minus one, so valid numbers run from 1 to 55;
     * any other number makes getLevelType throw ArrayIndexOutOfBoundsException.
     */
    private LevelType[] levelTypes;

    // Fields -------------------------------------------------------------------------------------

    protected GameDatabase progress;

    // Constructors -------------------------------------------------------------------------------

    protected LevelHelper() {
        levelTypes = new LevelType[55];
    }

    // Static Methods -----------------------------------------------------------------------------

    public static void restoreEntities(Board pBoard, CircuitBoard pcb) {
        // Copies each grid cell's tile into the board, then writes every sources entry at its own
        // coordinates, so at those positions the stored copies replace whatever the grid held.
        int cols = pcb.getColumns();
        int rows = pcb.getRows();
        for (int x = 0; x < cols; x++) {
            for (int y = 0; y < rows; y++) {
                // The cast assumes every cell of the grid is a TileEntity.
                TileEntity te = (TileEntity) pcb.cellAt(x, y);
                pBoard.setTile(te.getTile(), x, y);
            }
        }

        for (IconView iv : pBoard.sources) {
            pBoard.setTile(iv, iv.getX(), iv.getY());
        }
    }

    /**
     * Copies every grid tile into the board and rebuilds sources from scratch: nothing on EASY,
     * every splitter on HARD, and only non-junction splitters on any other difficulty. Each chosen
     * tile is reset, given its coordinates and switched to linked mode before a copy is stored, so
     * the grid tile itself is also left linked, which is how shuffleRotations later recognises it.
     */
    public static void collectRotatableCells(Board pBoard, CircuitBoard pcb, Difficulty pDifficulty) {
        pBoard.sources = new ArrayList<IconView>();
        int cols = pcb.getColumns();
        int rows = pcb.getRows();
        for (int x = 0; x < cols; x++) {
            for (int y = 0; y < rows; y++) {
                TileEntity te = (TileEntity) pcb.cellAt(x, y);
                Tile t = te.getTile();
                pBoard.setTile(t, x, y);
                // Collect rotatable cells
                if (!Difficulty.EASY.equals(pDifficulty)) {
                    if (t.isSplitter()) {
                        if (!t.isJunction() || Difficulty.HARD.equals(pDifficulty)) {
                            // Assumes that every splitter tile is an IconView.
                            IconView tr = (IconView) t;
                            tr.reset();
                            tr.setPosition(x, y);
                            tr.setLinkedMode(true);
                            pBoard.sources.add((IconView) tr.copy());
                        }
                    }
                }
            }
        }
        // IconView must be Comparable; later loops over sources see the order defined here.
        Collections.sort(pBoard.sources);
    }

    /**
     * Writes board tiles back into the grid and puts a fresh empty view wherever the board has
     * null, so every grid cell ends up holding a tile.
     */
    public static void fillEmptyCells(Board pBoard, CircuitBoard pcb) {
        int cols = pcb.getColumns();
        int rows = pcb.getRows();
        for (int x = 0; x < cols; x++) {
            for (int y = 0; y < rows; y++) {
                Tile t = pBoard.tileAt(x, y);
                if (t == null) {
                    t = ComponentRegistry.createView(TileSprite.EMPTY.toTile());
                }
                pcb.placeTile(x, y, t);
            }
        }
    }
    
    /**
     * Puts the grid into its solved state. Each tile is turned to its end side and reset, then
     * every source is turned to its end side and put back into its cell with ALWAYS visibility,
     * replacing the placeholder that shuffleRotations left there.
     */
    public static void applyStateToEntities(CircuitBoard pcb, Board pBoard,
            FluxUpdater pFluxUpdater) {
        int cols = pcb.getColumns();
        int rows = pcb.getRows();
        for (int x = 0; x < cols; x++) {
            for (int y = 0; y < rows; y++) {
                TileEntity te = pcb.getTile(x, y);
                Tile t = te.getTile();
                t.rotate(t.getEndSide());
                t.reset();
            }
        }

        // Position Rotatables
        for (IconView iv : pBoard.sources) {
            // Find corresponding cell in board
            TileEntity dbe = (TileEntity) pcb.cellAt(iv.getX(), iv.getY());
            iv.rotate(iv.getEndSide());
            dbe.setVisibilityMode(SpawnCondition.ALWAYS);
            dbe.setTile(iv);
        }

        // Runs last so that flux is worked out from the final rotations and tiles.
        pFluxUpdater.reset(pcb);
    }

    /**
     * Puts the grid into its scrambled, playable state. Linked splitters are swapped for an empty
     * component view, leaving a slot the player fills from sources. For RANDOM levels junctions
     * stay at their end side, and every other tile turns to its start side.
     */
    public static void shuffleRotations(CircuitBoard pcb, FluxUpdater pFluxUpdater,
            LevelSource pMode) {
        boolean random = LevelSource.RANDOM.equals(pMode);
        // rotate board
        int cols = pcb.getColumns();
        int rows = pcb.getRows();
        for (int x = 0; x < cols; x++) {
            for (int y = 0; y < rows; y++) {
                TileEntity te = pcb.getTile(x, y);
                Tile t = te.getTile();
                // A tile with no start side takes its end side as start, so it begins already
                // solved and adds nothing to computeMinimumRotation.
                if (t.getStartSide() == null) {
                    t.setStartSide(t.getEndSide());
                }
                // Hide Rotatables if any
                if (t.isSplitter() && ((IconView) t).isLinkedMode()) {
                    te.setVisibilityMode(SpawnCondition.ALWAYS);
                    te.setTile(ComponentRegistry.createIconView(TileSprite.COMPONENT_EMPTY
                            .toTile()));
                } else {
                    if (random && t.isJunction()) {
                        t.rotate(t.getEndSide());
                    } else {
                        t.rotate(t.getStartSide());
                    }
                    t.reset();
                }
            }
        }

        // Recomputes flux after every cell has been changed.
        pFluxUpdater.reset(pcb);
    }

    /**
     * Adds up relativeSide from start side to end side over every board cell, passing the line
     * flag for straight two-connection parts. Sources are counted from BOTTOM. Any failure, for
     * example a null tile or a null start side, is rethrown as a RuntimeException that wraps the
     * cause.
     */
    public static int computeMinimumRotation(Board level) {
        try {
            int minimumRotation = 0;
            // The bounds come from the metadata size, which must match the tiles the board
            // actually holds.
            int rows = level.metadata.size.getHeight();
            int cols = level.metadata.size.getWidth();
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < cols; x++) {
                    Tile t = level.tileAt(x, y);
                    // ... if is a line component
                    boolean isLine = Connections.TWO_STRAIGHT.equals(t.getDefinition()
                            .getConnections());
                    minimumRotation += t.getStartSide().relativeSide(t.getEndSide(), isLine);
                }
            }
            // Linked components are counted from the bottom side
            for (IconView ivcp : level.sources) {
                // ... if is a line component
                boolean isLine = Connections.TWO_STRAIGHT.equals(ivcp.getDefinition()
                        .getConnections());
                minimumRotation += Direction.BOTTOM.relativeSide(ivcp.getEndSide(), isLine);
            }

            return minimumRotation;
        } catch (Exception e) {
            throw new RuntimeException("getMinimumRotationToWin(...) KO: " + e, e);
        }
    }

    /**
     * Opens the file from the category's location and parses it with the category's editable flag.
     * A ChainedRuntimeException is logged and rethrown unchanged; any other exception is logged
     * and wrapped in a RuntimeException.
     */
    public static Board loadLevel(LevelSource pLevelCategory, int pLevelIndex) {
        try {
            String filename = buildLevelFileName(pLevelCategory, pLevelIndex, false);
            Board level = LevelJsonStorage.readLevel(FileHelper.openFile(
                    MegaFluxApplication.getInstance(), filename, pLevelCategory.getAssets()),
                    pLevelCategory.isEditable());
            return level;
        } catch (ChainedRuntimeException e) {
            MisaTorLogger.error(TAG, "loadLevelFromStorage(pLevelCategory='" + pLevelCategory
                    + "', pLevelIndex='" + pLevelIndex + "') KO: " + e);
            throw e;
        } catch (Exception e) {
            MisaTorLogger.error(TAG, "loadLevelFromStorage(pLevelCategory='" + pLevelCategory
                    + "', pLevelIndex='" + pLevelIndex + "') KO: " + e);
            throw new RuntimeException("loadLevelFromStorage(pLevelCategory='" + pLevelCategory
                    + "', pLevelIndex='" + pLevelIndex + "') KO: " + e, e);
        }
    }

    public static LevelMetadata loadLevelMetadata(LevelSource pLevelCategory, int pLevelIndex) {
        try {
            // Same flow and error handling as loadLevel, using the metadata file name.
            String filename = buildLevelFileName(pLevelCategory, pLevelIndex, true);
            LevelMetadata levelMetadata = LevelJsonStorage.readLevelMetadata(FileHelper
                    .openFile(MegaFluxApplication.getInstance(), filename,
                            pLevelCategory.getAssets()), pLevelCategory.isEditable());
            return levelMetadata;
        } catch (ChainedRuntimeException e) {
            MisaTorLogger.error(TAG, "loadLevelMetadataFromStorage(pLevelCategory='"
                    + pLevelCategory + "', pLevelIndex='" + pLevelIndex + "') KO: " + e);
            throw e;
        } catch (Exception e) {
            MisaTorLogger.error(TAG, "loadLevelMetadataFromStorage(pLevelCategory='"
                    + pLevelCategory + "', pLevelIndex='" + pLevelIndex + "') KO: " + e);
            throw new RuntimeException("loadLevelMetadataFromStorage(pLevelCategory='"
                    + pLevelCategory + "', pLevelIndex='" + pLevelIndex + "') KO: " + e, e);
        }
    }

    public static void saveLevel(Board pLevel, LevelSource pLevelCategory, int pLevelIndex) {
        try {
            // Uses a writable file rather than a read handle, with the same error handling as
            // loadLevel.
            String filename = buildLevelFileName(pLevelCategory, pLevelIndex, false);
            LevelJsonStorage.writeLevel(pLevel, FileHelper.getWritableFile(
                    MegaFluxApplication.getInstance(), filename, pLevelCategory.getAssets()),
                    pLevelCategory.isEditable());
        } catch (ChainedRuntimeException e) {
            MisaTorLogger.error(TAG, "writeLevelToStorage(level, pLevelCategory='"
                    + pLevelCategory + "', pLevelIndex='" + pLevelIndex + "') KO: " + e);
            throw e;
        } catch (Exception e) {
            MisaTorLogger.error(TAG, "writeLevelToStorage(level, pLevelCategory='"
                    + pLevelCategory + "', pLevelIndex='" + pLevelIndex + "') KO: " + e);
            throw new RuntimeException("writeLevelToStorage(level, pLevelCategory='"
                    + pLevelCategory + "', pLevelIndex='" + pLevelIndex + "') KO: " + e, e);
        }
    }

    public static void saveLevelMetadata(LevelMetadata pLevelMetadata,
            LevelSource pLevelCategory, int pLevelIndex) {
        try {
            // Writes the metadata file, with the same error handling as loadLevel.
            String filename = buildLevelFileName(pLevelCategory, pLevelIndex, true);
            LevelJsonStorage.writeLevelMetadata(pLevelMetadata, FileHelper.getWritableFile(
                    MegaFluxApplication.getInstance(), filename, pLevelCategory.getAssets()),
                    pLevelCategory.isEditable());
        } catch (ChainedRuntimeException e) {
            MisaTorLogger.error(TAG, "writeLevelMetadataToStorage(levelMetadata, pLevelCategory='"
                    + pLevelCategory + "', pLevelIndex='" + pLevelIndex + "') KO: " + e);
            throw e;
        } catch (Exception e) {
            MisaTorLogger.error(TAG, "writeLevelMetadataToStorage(levelMetadata, pLevelCategory='"
                    + pLevelCategory + "', pLevelIndex='" + pLevelIndex + "') KO: " + e);
            throw new RuntimeException(
                    "writeLevelMetadataToStorage(levelMetadata, pLevelCategory='" + pLevelCategory
                            + "', pLevelIndex='" + pLevelIndex + "') KO: " + e, e);
        }
    }
    
    public static String buildLevelFileName(LevelSource pLevelCategory, int pLevelIndex,
            boolean pMetadata) {
        // Pads indices below 10 to two digits: index 7 with metadata gives prefix + "07-meta" +
        // extension, and index 12 without gives prefix + "12" + extension. A negative index also
        // gets the leading zero, so -1 becomes "0-1".
        String filename = pLevelCategory.getPathPrefix() + (pLevelIndex < 10 ? "0" : "")
                + pLevelIndex + (pMetadata ? "-meta" : "") + pLevelCategory.getExtension();
        return filename;
    }

    public static boolean levelFileExists(LevelSource pLevelCategory, int pLevelIndex,
            boolean pCheckMetadata) {
        boolean levelExists = false;
        String levelFileName = LevelHelper.buildLevelFileName(pLevelCategory, pLevelIndex, false);
        String metaFileName = LevelHelper.buildLevelFileName(pLevelCategory, pLevelIndex, true);
        levelExists = FileHelper.exists(MegaFluxApplication.getInstance(), levelFileName,
                pLevelCategory.getAssets());
        // The metadata file is checked only when it was asked for and the level file exists.
        if ((levelExists) && (pCheckMetadata)) {
            levelExists = FileHelper.exists(MegaFluxApplication.getInstance(), metaFileName,
                    pLevelCategory.getAssets());
        }
        return levelExists;
    }

    public static boolean isLevelSaved(LevelSource pLevelCategory, int pLevelIndex) {
        return levelFileExists(pLevelCategory, pLevelIndex, true);
    }

    public static int getWorldNumber(int pChallengeLevelIndex) {
        // Ten levels per world, numbered from 1: levels 1 to 10 give world 1, 11 gives 2, and 59
        // gives 6.
        int world = ((pChallengeLevelIndex - 1) / 10) + 1;
        return world;
    }

    public static int getFreeSlots(BoardSize pLevelSize) {
        // Board width minus three, so a width below 3 gives a negative count.
        return pLevelSize.getWidth() - 3;
    }

    public static String getLevelLabel(int pChallengeLevelIndex) {
        // Builds a world-position label: level 23 gives "3-3", and level 10 gives "1-10", not
        // "2-0".
        String label = "" + getWorldNumber(pChallengeLevelIndex) + "-"
                + ((((pChallengeLevelIndex - 1) % 10) + 1));
        return label;
    }

    // Public Methods -----------------------------------------------------------------------------

    private LevelType getLevelType(int pLevel) {
        // Classifies by last digit. Numbers ending in 9 are BOSS. Other numbers up to 50 that are
        // not multiples of ten are NORMAL. Multiples of ten, and anything above 50 not ending in
        // 9, are SECRET. For example 19 is BOSS, 20 SECRET, 51 SECRET and 59 BOSS.
        LevelType levelType = levelTypes[pLevel - 1];
        if (levelType == null) {
            if (pLevel % 10 == 9) {
                levelType = LevelType.BOSS;
            } else if (pLevel % 10 != 0 && pLevel <= 50) {
                levelType = LevelType.NORMAL;
            } else {
                levelType = LevelType.SECRET;
            }
            levelTypes[pLevel - 1] = levelType;
        }
        return levelType;
    }

    public final boolean isBossLevel(int pLevelIndex) {
        LevelType levelType = getLevelType(pLevelIndex);
        return LevelType.BOSS.equals(levelType);
    }

    public final boolean isSecretLevel(int pLevelIndex) {
        LevelType levelType = getLevelType(pLevelIndex);
        return LevelType.SECRET.equals(levelType);
    }

    public static boolean isSpecialWorld(int pWorld) {
        return pWorld == 6;
    }

    public static int getLevelsPerWorld(int pWorldIndex) {
        // World 6 holds five levels (51 to 55), which matches the 55-slot cache; every other world
        // holds ten.
        int r = 10;
        boolean isPersonalVaultLevel = isSpecialWorld(pWorldIndex);
        if (isPersonalVaultLevel) {
            r = 5;
        }
        return r;
    }

    public final int getWorldStars(int pWorldIndex) {
        // World w runs from (w-1)*10+1 for the world's level count, so world 3 is 21 to 30 and
        // world 6 is 51 to 55.
        int startLevel = ((pWorldIndex - 1) * 10) + 1;
        int levelsPerWorld = getLevelsPerWorld(pWorldIndex);
        int endLevel = (startLevel + levelsPerWorld) - 1;
        int worldStars = progress.getLevelTotalPerfectedChallengeInRange(startLevel,
                endLevel);
        return worldStars;
    }

    public final SparseArray getWorldEntries(int pWorldIndex) {
        int startLevel = ((pWorldIndex - 1) * 10) + 1;
        int levelsPerWorld = getLevelsPerWorld(pWorldIndex);
        int endLevel = (startLevel + levelsPerWorld) - 1;
        SparseArray worldEntries = progress.getAllChallengeLevelDataMap(startLevel,
                endLevel);
        return worldEntries;
    }

    /**
     * Goes through worlds 1 to 5 in order and counts each one it reaches, stopping after the first
     * with fewer than 9 finished levels, so the world that stops the loop is still counted. For
     * example, worlds 1 and 2 with 9 or more and world 3 with 4 give 3. An unlocked bonus adds one
     * more.
     */
    public final int countCompletedWorlds() {
        int completedWorlds = 0;
        int worlds = 5;
        for (int i = 1; i <= worlds; i++) {
            completedWorlds++;
            int startLevel = ((i - 1) * 10) + 1;
            int levelsPerWorld = getLevelsPerWorld(i);
            int endLevel = (startLevel + levelsPerWorld) - 1;
            int count = progress.getLevelTotalFinishedChallengeInRange(startLevel,
                    endLevel);
            if (count < 9) {
                break;
            }
        }

        if (hasBonusUnlocked()) {
            completedWorlds++;
        }

        return completedWorlds;
    }

    /**
     * Returns -1 when no next level is open. After a boss, the next level is the secret x0 only if
     * the world is unlocked; otherwise it jumps two to the next world's first level. Entering the
     * special world needs the bonus, and that applies after a secret level too. For example, boss
     * 19 with world 2 locked gives 21, and boss 49 with world 5 locked and no bonus gives -1.
     */
    public final int getNextLevel(int pLevelIndex) {
        int worldIndex = getWorldNumber(pLevelIndex);
        int nextLevelIndex = -1;
        if (isBossLevel(pLevelIndex)) {
            boolean unlockedNextWorld = isWorldUnlocked(worldIndex);
            if (!unlockedNextWorld) {
                // Skip the secret level that follows the boss
                worldIndex++;
                boolean specialLevel = isSpecialWorld(worldIndex);
                boolean unlockedBonus = hasBonusUnlocked();
                if ((!specialLevel) || unlockedBonus) {
                    nextLevelIndex = pLevelIndex + 2;
                }
            } else {
                nextLevelIndex = pLevelIndex + 1;
            }
        } else if (isSecretLevel(pLevelIndex)) {
            worldIndex++;
            boolean specialLevel = isSpecialWorld(worldIndex);
            boolean unlockedBonus = hasBonusUnlocked();
            if ((!specialLevel) || unlockedBonus) {
                nextLevelIndex = pLevelIndex + 1;
            }
        } else {
            nextLevelIndex = pLevelIndex + 1;
        }
        return nextLevelIndex;
    }

    public final boolean isWorldUnlocked(int pWorldIndex) {
        boolean unlocked = true;
        // True for every ordinary world, and for the special world while the bonus is locked; only
        // then is the star count checked.
        boolean lockedSpecialWorld = (!isSpecialWorld(pWorldIndex)) || (!hasBonusUnlocked());
        if (lockedSpecialWorld) {
            int startLevel = ((pWorldIndex - 1) * 10) + 1;
            int levelsPerWorld = getLevelsPerWorld(pWorldIndex);
            int endLevel = (startLevel + levelsPerWorld) - 1;
            int includeLastLevel = endLevel;
            int count = progress
                    .getLevelTotalBestStarsChallengeInRange(startLevel, includeLastLevel);
            // A world counts as unlocked once its best-star total over its own range reaches 27;
            // for world 2 that range is levels 11 to 20.
            boolean someBossesNotPerfectModeBoss = count < 27;
            unlocked = !someBossesNotPerfectModeBoss;
        }
        return unlocked;
    }

    public final boolean hasBonusUnlocked() {
        // The bonus opens once the best-star total over all challenge levels reaches 150.
        return progress.getLevelTotalBestStarsChallenge() >= 150;
    }

    public static String getLevelDisplayName(BaseActivity pActivity, Board pLevel,
            LevelSource pMode, int pSelectedLevel, boolean pShowRandomInfo, Difficulty pDifficulty,
            boolean pFullLabel) {
        // CHALLENGE never reads pLevel. EDITOR and COMMUNITY use the stored name, or a default
        // when it is empty. RANDOM shows size and difficulty only when pShowRandomInfo is set,
        // with the grid label in front when pFullLabel is set. Every other case returns an empty
        // string.
        String name = "";
        if (LevelSource.CHALLENGE.equals(pMode)) {
            name = pActivity.getString(R.string.level_label) + " " + getLevelLabel(pSelectedLevel);
        } else if (LevelSource.EDITOR.equals(pMode)
                || LevelSource.COMMUNITY.equals(pMode)) {
            name = pLevel.metadata.name;
            if (TextUtils.isEmpty(name)) {
                name = pActivity.getText(R.string.level_name_default).toString();
            }
        } else {
            if (LevelSource.RANDOM.equals(pMode)) {
                if (pShowRandomInfo) {
                    if (pFullLabel) {
                        name = pActivity.getString(R.string.grid_label) + " "
                                + pLevel.metadata.size.toString() + " "
                                + Board.getDifficultyLabel(pActivity, pDifficulty);
                    } else {
                        name = pLevel.metadata.size.toString() + " "
                                + Board.getDifficultyLabel(pActivity, pDifficulty);
                    }
                }
            }
        }

        return name;
    }

    public static String getLevelName(BaseActivity pActivity, Board pLevel,
            LevelSource pMode, int pSelectedLevel) {
        // This overload passes no difficulty and no random info, so a RANDOM name would always
        // come out empty; it throws instead.
        if (LevelSource.RANDOM.equals(pMode)) {
            throw new IllegalStateException("getLevelName(...) use other method for random levels !");
        }

        String name = LevelHelper.getLevelDisplayName(pActivity, pLevel, pMode, pSelectedLevel,
                false, null, false);
        return name;
    }
}
