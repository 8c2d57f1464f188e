package com.misator.games.megaflux.entities;

import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;
import com.misator.games.megaflux.component.Connections;
import com.misator.games.megaflux.component.TileSprite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Level generation for the circuit board: fills the grid, places components and routes pipes,
// then places processors on the clean and infected tiles.
public class CircuitBoard extends GridBoard {

    /**
     * These statics are shared by all boards, and generateLevel assigns them again on every
     * attempt.
     */
    private static int minChainLength = 4;
    private static int maxPipes = 30;
    private static int minCount = 0;
    private static int maxCount = 25;
    private static int difficultyCount = 0;
    private static int pipeLength = 1;

    /**
     * Each pass starts again from an empty grid. The static limits are all set again before use,
     * so nothing from a rejected attempt carries into the next one. The loop has no attempt limit
     * and repeats until every check passes.
     */
    private void generateLevel(Difficulty difficulty) {
        boolean done = false;
        // regenerate until the level passes every check
        while (!done) {
            fillWithEmpty();
            int n = (cols * rows);
            // This overwrites the default of 4, so every chain must be at least one board width
            // long.
            minChainLength = cols;
            // Integer division runs before the float is added, so n * 5 / 64 drops its fraction.
            // On an 8x8 board (n = 64), HARD gives round(1.75 + 5) = 7 and other difficulties give
            // round(1.5 + 2) = 4.
            minCount = Difficulty.HARD.equals(difficulty) ? Math.round(1.75f + n * 5 / 64) : Math.round(1.5f + n / 32);
            // Same integer truncation applies here. With n = 64, HARD gives round(18 + 1.5) = 20
            // and other difficulties give 2 + 8 = 10.
            maxCount = Difficulty.HARD.equals(difficulty) ? Math.round(9 * n / 32 + 1.5f) : Math.round(2 + n / 8);
            maxPipes = Difficulty.HARD.equals(difficulty) ? 40 : 30;
            /* place the first component */
            List<TileType> unlockedTiles = new ArrayList<TileType>(Arrays.asList(TileType.ZIPBLUE, TileType.ZIPYELLOW, TileType.VIRUS, TileType.BLUE, TileType.YELLOW, TileType.SUPERFLUX));
            TileType randomTile = (TileType) EngineUtils.pickRandomElement(unlockedTiles);
            TileEntity battery = placeComponent(randomTile);
            // On HARD each component adds one to difficultyCount. On other difficulties this stays
            // 0 here, and the result is checked against minCount and maxCount below.
            difficultyCount = Difficulty.HARD.equals(difficulty) ? 1 : 0;
            // n / 10 is already integer division, so the floor changes nothing. With n = 64 every
            // chain is routed with length 6.
            pipeLength = (int) Math.floor(n / 10);
            int chain = routeChain(battery, battery.tileModel.getOrientation(), randomTile, pipeLength, false, difficulty);
            placeCapacitors(difficulty);
            List<TileEntity> targets = findLargestEmptyRegion();
            /* adds up to 5 more components, each of a type not used yet */
            int i = 1;
            // At most five more components are added. Stop early once the chain cells or the
            // largest empty region are fewer than minChainLength, because a new component would
            // have no room for its chain.
            while (i < 6 && countChainCells() >= minChainLength && targets.size() >= minChainLength) {
                // Dropping the previous type means no type is picked twice. The list holds six
                // types and at most six components are placed, so it is never empty when picked
                // from.
                unlockedTiles.remove(randomTile);
                randomTile = (TileType) EngineUtils.pickRandomElement(unlockedTiles);
                TileEntity nextBattery = placeComponentInRegion(randomTile, targets);
                difficultyCount += Difficulty.HARD.equals(difficulty) ? 1 : 0;
                // Keep the shortest chain routed so far, because the acceptance check compares the
                // weakest chain against minChainLength.
                chain = Math.min(chain, routeChain(nextBattery, nextBattery.tileModel.getOrientation(), randomTile, pipeLength, false, difficulty));
                placeCapacitors(difficulty);
                targets = findLargestEmptyRegion();
                i++;
            }
            // Processors go last because they read and rewire neighbouring tiles, which must
            // already be final.
            placeHeatsinks();
            // once the circuit is complete, place the processors
            placeProcessors();
            // The threshold falls as the board grows. With n = 64, at least 92 percent of the
            // cells must be empty.
            int threasold = Math.round(100 - n / 8);
            // The empty-cell percentage is truncated by integer division. With n = 64, 59 empty
            // cells give 5900 / 64 = 92, which just meets the threshold of 92.
            if (chain >= minChainLength && Math.round(countEmptyCells() * 100 / n) >= threasold) {
                if (difficultyCount >= minCount && difficultyCount <= maxCount) {
                    if (hasValidLayout() && isSettled()) {
                        done = true;
                    }
                }
            }
        }
    }

    /**
     * Processors replace clean or infected tiles. Each one connects to its entry side and may pull
     * in other neighbours. A processor is placed only when two or more sides connect, and its
     * sprite and rotation are chosen from that set of sides.
     */
    private void placeProcessors() {
        for (int col = 0; col < cols; col++) {
            for (int row = 0; row < rows; row++) {
                // only clean or infected tiles get a processor
                TileEntity processor = tileAt(col, row);
                boolean clean = processor.tileModel.isCleanVirus();
                boolean infected = processor.tileModel.isInfected();
                if (clean || infected) {
                    // place processor
                    Direction entry = (Direction) ((ProcessorInfectionState) processor.tileModel).getSides().get(0);
                    TileType entryState = (TileType) ((ProcessorInfectionState) processor.tileModel).getEntryStates().get(entry);
                    int x = processor.col;
                    int y = processor.row;
                    // check connections
                    boolean top = false;
                    boolean bottom = false;
                    boolean left = false;
                    boolean right = false;
                    TileType topState = TileType.NONE;
                    TileType bottomState = TileType.NONE;
                    TileType leftState = TileType.NONE;
                    TileType rightState = TileType.NONE;
                    // top
                    Direction direction = Direction.TOP;
                    // tileAt can return null here, and that side then stays unconnected.
                    TileEntity component = tileAt(x, y - 1);
                    if (component != null) {
                        // The entry side always counts as connected and keeps the entry state, and
                        // the neighbour is left untouched.
                        if (direction.equals(entry)) {
                            top = true;
                            topState = entryState;
                        } else {
                            Connections connections = component.tileModel.getDefinition().getConnections();
                            TileType stateType = component.tileModel.getStateType();
                            // A neighbour whose state matches the entry is only joined one time in
                            // three, which limits repeats of the same state. Clean processors
                            // accept any conductive neighbour, but infected ones accept only
                            // SUPERFLUX.
                            if ((!stateType.equals(entryState) || Math.random() < 0.33f) && ((clean && stateType.isConductive()) || (infected && TileType.SUPERFLUX.equals(stateType)))) {
                                // A two-way pipe is widened to three connections to reach the
                                // processor. A one-way tile is widened to two, but never a
                                // battery. Any other neighbour stays unconnected.
                                if (Connections.TWO_STRAIGHT.equals(connections) || Connections.TWO_BENT.equals(connections)) {
                                    placeThreeConnect(component, direction);
                                    top = true;
                                    topState = stateType;
                                } else if (Connections.ONE.equals(connections) && !component.tileModel.isBattery()) {
                                    placeTwoConnect(component, direction);
                                    top = true;
                                    topState = stateType;
                                }
                            }
                        }
                    }
                    // bottom
                    direction = Direction.BOTTOM;
                    component = tileAt(x, y + 1);
                    if (component != null) {
                        if (direction.equals(entry)) {
                            bottom = true;
                            bottomState = entryState;
                        } else {
                            Connections connections = component.tileModel.getDefinition().getConnections();
                            TileType stateType = component.tileModel.getStateType();
                            if ((!stateType.equals(entryState) || Math.random() < 0.33f) && ((clean && stateType.isConductive()) || (infected && TileType.SUPERFLUX.equals(stateType)))) {
                                if (Connections.TWO_STRAIGHT.equals(connections) || Connections.TWO_BENT.equals(connections)) {
                                    placeThreeConnect(component, direction);
                                    bottom = true;
                                    bottomState = stateType;
                                } else if (Connections.ONE.equals(connections) && !component.tileModel.isBattery()) {
                                    placeTwoConnect(component, direction);
                                    bottom = true;
                                    bottomState = stateType;
                                }
                            }
                        }
                    }
                    // left
                    direction = Direction.LEFT;
                    component = tileAt(x - 1, y);
                    if (component != null) {
                        if (direction.equals(entry)) {
                            left = true;
                            leftState = entryState;
                        } else {
                            Connections connections = component.tileModel.getDefinition().getConnections();
                            TileType stateType = component.tileModel.getStateType();
                            if ((!stateType.equals(entryState) || Math.random() < 0.33f) && ((clean && stateType.isConductive()) || (infected && TileType.SUPERFLUX.equals(stateType)))) {
                                if (Connections.TWO_STRAIGHT.equals(connections) || Connections.TWO_BENT.equals(connections)) {
                                    placeThreeConnect(component, direction);
                                    left = true;
                                    leftState = stateType;
                                } else if (Connections.ONE.equals(connections) && !component.tileModel.isBattery()) {
                                    placeTwoConnect(component, direction);
                                    left = true;
                                    leftState = stateType;
                                }
                            }
                        }
                    }
                    // right
                    direction = Direction.RIGHT;
                    component = tileAt(x + 1, y);
                    if (component != null) {
                        if (direction.equals(entry)) {
                            right = true;
                            rightState = entryState;
                        } else {
                            Connections connections = component.tileModel.getDefinition().getConnections();
                            TileType stateType = component.tileModel.getStateType();
                            if ((!stateType.equals(entryState) || Math.random() < 0.33f) && ((clean && stateType.isConductive()) || (infected && TileType.SUPERFLUX.equals(stateType)))) {
                                if (Connections.TWO_STRAIGHT.equals(connections) || Connections.TWO_BENT.equals(connections)) {
                                    placeThreeConnect(component, direction);
                                    right = true;
                                    rightState = stateType;
                                } else if (Connections.ONE.equals(connections) && !component.tileModel.isBattery()) {
                                    placeTwoConnect(component, direction);
                                    right = true;
                                    rightState = stateType;
                                }
                            }
                        }
                    }
                    // choose correct image for processor
                    TileSprite imageToUse = TileSprite.EMPTY;
                    // BOTTOM is the default rotation, and every branch below sets it explicitly
                    // anyway.
                    direction = Direction.BOTTOM;
                    if (top && bottom && left && right) {
                        imageToUse = clean ? TileSprite.PROCESSOR_CLEAN_4ENTRY : TileSprite.PROCESSOR_INFECTED_4ENTRY;
                        // rotate
                        direction = Direction.BOTTOM;
                    } else if (!top && bottom && left && right) {
                        imageToUse = clean ? TileSprite.PROCESSOR_CLEAN_3ENTRY : TileSprite.PROCESSOR_INFECTED_3ENTRY;
                        // rotate
                        direction = Direction.BOTTOM;
                    } else if (top && !bottom && left && right) {
                        imageToUse = clean ? TileSprite.PROCESSOR_CLEAN_3ENTRY : TileSprite.PROCESSOR_INFECTED_3ENTRY;
                        // rotate
                        direction = Direction.TOP;
                    } else if (top && bottom && !left && right) {
                        imageToUse = clean ? TileSprite.PROCESSOR_CLEAN_3ENTRY : TileSprite.PROCESSOR_INFECTED_3ENTRY;
                        // rotate
                        direction = Direction.RIGHT;
                    } else if (top && bottom && left && !right) {
                        imageToUse = clean ? TileSprite.PROCESSOR_CLEAN_3ENTRY : TileSprite.PROCESSOR_INFECTED_3ENTRY;
                        // rotate
                        direction = Direction.LEFT;
                    } else if (!top && !bottom && left && right) {
                        imageToUse = clean ? TileSprite.PROCESSOR_CLEAN_2ENTRY_STRAIGHT : TileSprite.PROCESSOR_INFECTED_2ENTRY_STRAIGHT;
                        // rotate
                        direction = Direction.LEFT;
                    } else if (!top && bottom && !left && right) {
                        imageToUse = clean ? TileSprite.PROCESSOR_CLEAN_2ENTRY_BENT : TileSprite.PROCESSOR_INFECTED_2ENTRY_BENT;
                        // rotate
                        direction = Direction.RIGHT;
                    } else if (!top && bottom && left && !right) {
                        imageToUse = clean ? TileSprite.PROCESSOR_CLEAN_2ENTRY_BENT : TileSprite.PROCESSOR_INFECTED_2ENTRY_BENT;
                        // rotate
                        direction = Direction.BOTTOM;
                    } else if (top && !bottom && !left && right) {
                        imageToUse = clean ? TileSprite.PROCESSOR_CLEAN_2ENTRY_BENT : TileSprite.PROCESSOR_INFECTED_2ENTRY_BENT;
                        // rotate
                        direction = Direction.TOP;
                    } else if (top && !bottom && left && !right) {
                        imageToUse = clean ? TileSprite.PROCESSOR_CLEAN_2ENTRY_BENT : TileSprite.PROCESSOR_INFECTED_2ENTRY_BENT;
                        // rotate
                        direction = Direction.LEFT;
                    } else if (top && bottom && !left && !right) {
                        imageToUse = clean ? TileSprite.PROCESSOR_CLEAN_2ENTRY_STRAIGHT : TileSprite.PROCESSOR_INFECTED_2ENTRY_STRAIGHT;
                        // rotate
                        direction = Direction.BOTTOM;
                    }
                    // replace the tile with a processor
                    if (!TileSprite.EMPTY.equals(imageToUse)) {
                        // placeProcessor returns the replacement tile, so reassigning is required
                        // for the rotation and sides to apply to the new tile.
                        processor = placeProcessor(processor, imageToUse);
                        // One direction serves as the rotation, the start side and the end side.
                        processor.tileModel.rotate(direction);
                        processor.tileModel.setEndSide(direction);
                        processor.tileModel.setStartSide(direction);
                        // Only clean processors record per-side entry states.
                        if (!infected) {
                            // set entry types
                            if (top) {
                                ((ProcessorInfectionState) processor.tileModel).setEntryState(Direction.TOP, topState);
                            }
                            if (bottom) {
                                ((ProcessorInfectionState) processor.tileModel).setEntryState(Direction.BOTTOM, bottomState);
                            }
                            if (left) {
                                ((ProcessorInfectionState) processor.tileModel).setEntryState(Direction.LEFT, leftState);
                            }
                            if (right) {
                                ((ProcessorInfectionState) processor.tileModel).setEntryState(Direction.RIGHT, rightState);
                            }
                        }
                    }
                }
            }
        }
    }
}
