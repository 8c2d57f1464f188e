/*
 * Builds random puzzle levels on the grid and answers questions about the grid during play.
 * generate() repeats whole attempts. Each attempt resets every cell to an empty tile, drops a
 * generator, grows a chain of pipes and components from it with routeChain, hooks blue and yellow
 * lines into capacitors, and starts more generators in the largest empty region left; it then
 * fills enclosed holes with heatsinks and widens processors. An attempt is kept only when chain
 * length, fill percentage, component count, solvability and connectivity all pass. The placement
 * helpers share static counters that generate() resets each attempt, so they depend on running
 * inside it. Tiles are changed in place by giving an existing TileEntity a new view through
 * applySprite, after which callers set rotation, end side, start side and state again. Most public
 * queries scan every cell column by column, and the callback methods pass game events to the
 * TileCallbacks given to setLevel.
 */
package com.misator.games.megaflux.entities;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.ComponentRegistry;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.board.cell.IconView;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;
import com.misator.games.megaflux.board.cell.Tile;
import com.misator.games.megaflux.component.AntivirusColor;
import com.misator.games.megaflux.component.AntivirusComponent;
import com.misator.games.megaflux.component.Component;
import com.misator.games.megaflux.component.ComponentType;
import com.misator.games.megaflux.component.Connections;
import com.misator.games.megaflux.component.ProcessorType;
import com.misator.games.megaflux.component.ReverserComponent;
import com.misator.games.megaflux.component.ReverserMode;
import com.misator.games.megaflux.component.TileKind;
import com.misator.games.megaflux.component.TileSprite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

// Level generation for the circuit board: fills the grid, places components and routes pipes,
// then places processors on the clean and infected tiles.
public class CircuitBoard extends GridBoard {

    /**
     * Static, so shared by every board instance. generate() sets it to the column count on each
     * attempt. It is the minimum accepted length of the shortest chain, and the minimum size an
     * empty region must have before another generator or radio receiver is placed in it.
     */
    private static int minChainLength = 4;
    /**
     * Base percentage chance for a component "pocket" in routeChain, where the chance is maxPipes
     * plus the pipes laid since the last component. generate() sets it to 30, or 40 on HARD, so
     * with 5 pipes since the last component the chance is 35 or 45 percent.
     */
    private static int maxPipes = 30;
    /**
     * Lower bound that difficultyCount must reach for an attempt to be accepted. It is recomputed
     * from the board size in generate().
     */
    private static int minCount = 0;
    /**
     * Upper bound on difficultyCount for an accepted attempt. routeChain also stops placing radio
     * emitters once difficultyCount reaches it.
     */
    private static int maxCount = 25;
    /**
     * Running count of placed components in the current attempt. Generators add to it on HARD
     * only; capacitors, radio emitters, some radio receivers, heatsinks and pocket components add
     * to it on any difficulty.
     */
    private static int difficultyCount = 0;
    /**
     * Tee budget passed to routeChain for each generator chain. A chain stops offering tees once
     * its branch count reaches this value.
     */
    private static int pipeLength = 1;

    /**
     * Stores settings so that every TileEntity later built by placeTile receives them. The grid
     * itself is created by GridBoard from rows and columns.
     */
    public CircuitBoard(org.andengine.b.a_2 engine, int y, int rows, int columns, SpawnCondition settings,
            org.andengine.opengl.d.e vbo) {
        super(engine, y, rows, columns, vbo);
        this.settings = settings;
    }

    /**
     * The same callbacks object is kept in level, which the callback methods below use, and in the
     * inherited listener field.
     */
    public final void setLevel(TileCallbacks level) {
        this.level = level;
        this.listener = level;
    }

    /**
     * Replaces every cell with a fresh TileEntity holding an empty tile, so nothing placed by an
     * earlier attempt survives. Because placeTile builds new entities, references to the old cells
     * become stale.
     */
    private void fillWithEmpty() {
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                placeTile(col, row, ComponentRegistry.createView(TileSprite.EMPTY.toTile()));
            }
        }
    }

    /**
     * Returns the TileEntity of every cell in column-major order: all rows of column 0 first, then
     * column 1. On a 2x2 board the order is (0,0), (0,1), (1,0), (1,1).
     */
    public final List getTileEntities() {
        List done = new ArrayList();
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                done.add(getTile(col, row));
            }
        }
        return done;
    }

    /**
     * Same column-major walk as getTileEntities, but returns each cell's tile model instead of the
     * entity.
     */
    public final List getTiles() {
        List done = new ArrayList();
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                done.add(getTile(col, row).tileModel);
            }
        }
        return done;
    }

    /**
     * Has no limit on attempts; it returns only when one attempt passes every check. Each attempt
     * starts from a fully empty board, so a failed attempt leaves nothing behind.
     */
    public final void generate(Difficulty difficulty) {
        boolean done = false;
        // regenerate until the level passes every check
        while (!done) {
            fillWithEmpty();
            // n is the cell count that every size-dependent bound below is derived from.
            int n = (columns * rows);
            // A chain must be at least as long as the board is wide.
            minChainLength = columns;
            // The divisions are integer divisions done before the float is added. With n = 64,
            // HARD gives round(1.75 + 5) = 7 and the other difficulties give round(1.5 + 2) = 4.
            minCount = Difficulty.HARD.equals(difficulty) ? Math.round(1.75f + n * 5 / 64) : Math.round(1.5f + n / 32);
            // With n = 64, HARD gives round(18 + 1.5) = 20 and the other difficulties give round(2
            // + 8) = 10.
            maxCount = Difficulty.HARD.equals(difficulty) ? Math.round(9 * n / 32 + 1.5f) : Math.round(2 + n / 8);
            maxPipes = Difficulty.HARD.equals(difficulty) ? 40 : 30;
            /* place the first component */
            List<TileType> unlockedTiles = new ArrayList<TileType>(Arrays.asList(TileType.ZIPBLUE, TileType.ZIPYELLOW, TileType.VIRUS, TileType.BLUE, TileType.YELLOW, TileType.SUPERFLUX));
            TileType randomTile = (TileType) EngineUtils.randomListElement(unlockedTiles);
            // The board is all empty at this point, so any random cell can take the first
            // generator.
            TileEntity battery = placeRandomGenerator(randomTile);
            // The first generator counts toward difficulty on HARD only. This also resets the
            // counter left over from the previous attempt.
            difficultyCount = Difficulty.HARD.equals(difficulty) ? 1 : 0;
            // n / 10 is already an integer division, so floor changes nothing. With n = 64 the tee
            // budget is 6.
            pipeLength = (int) Math.floor(n / 10);
            // The chain starts from the generator's own orientation. routeChain returns the number
            // of tiles it laid, starting at 1 for the generator.
            int chain = routeChain(battery, battery.tileModel.getOrientation(), randomTile, pipeLength, false, difficulty);
            // Capacitors are looked for after every chain, because they need a blue and a yellow
            // line next to the same empty cell.
            placeCapacitors(difficulty);
            // The next generator is chosen from this region, so it must be recomputed after each
            // chain and capacitor pass changes the board.
            List<TileEntity> targets = findLargestEmptyRegion();
            /* adds up to 5 more components, each of a type not used yet */
            int i = 1;
            // Adds at most five more generators, six in all counting the first. The loop stops
            // early once fewer than minChainLength empty cells remain, or once the largest region
            // is smaller than that.
            while (i < 6 && countEmptyCells() >= minChainLength && targets.size() >= minChainLength) {
                unlockedTiles.remove(randomTile);
                randomTile = (TileType) EngineUtils.randomListElement(unlockedTiles);
                // Picks a random cell of the largest region and turns it into a generator of the
                // new type.
                TileEntity nextBattery = placeGeneratorFromList(randomTile, targets);
                difficultyCount += Difficulty.HARD.equals(difficulty) ? 1 : 0;
                // chain keeps the shortest chain length seen. The acceptance test therefore judges
                // the weakest chain, not the sum of all chains.
                chain = Math.min(chain, routeChain(nextBattery, nextBattery.tileModel.getOrientation(), randomTile, pipeLength, false, difficulty));
                placeCapacitors(difficulty);
                targets = findLargestEmptyRegion();
                i++;
            }
            // Heatsinks go in before processors. That way placeProcessors sees the final
            // neighbours, and the remaining enclosed empty cells are counted as filled.
            placeHeatsinks();
            // once the circuit is complete, place the processors
            placeProcessors();
            // The threshold falls as the board grows. With n = 64, at least 92 percent of the
            // cells must be filled.
            int threasold = Math.round(100 - n / 8);
            // The filled-cell percentage is truncated by integer division. With n = 64, 59 filled
            // cells give 5900 / 64 = 92, which just meets the threshold of 92.
            if (chain >= minChainLength && Math.round(countOccupiedCells() * 100 / n) >= threasold) {
                // The component count must lie within [minCount, maxCount] inclusive. With n = 64
                // on a normal difficulty, that is between 4 and 10 counted components.
                if (difficultyCount >= minCount && difficultyCount <= maxCount) {
                    // isSolved requires at least one processor, a junction, full side matching and
                    // a valid radio pairing. allConnected checks that every side of every tile
                    // meets a matching side.
                    if (isSolved() && allConnected()) {
                        done = true;
                    }
                }
            }
        }
    }

    /**
     * Walks every cell. Each one-entry processor that routeChain left as a chain end may gain
     * entries from its other neighbours, and is then swapped for the multi-entry processor sprite
     * and rotation that fits the sides it ended up with.
     */
    private void placeProcessors() {
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                // only clean or infected tiles get a processor
                TileEntity processor = getTile(col, row);
                // A clean processor takes extra entries only from conductive states, and an
                // infected one only from SUPERFLUX, as the neighbour test below shows.
                boolean clean = processor.tileModel.isCleanVirus();
                boolean infected = processor.tileModel.isInfected();
                if (clean || infected) {
                    // place processor
                    Direction entry = (Direction) ((ProcessorInfectionState) processor.tileModel).getSides().get(0);
                    // The state arriving at the existing entry. Neighbours with the same state are
                    // connected less often, see the random test below.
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
                    // Each side is handled the same way: the existing entry side is kept as is;
                    // any other neighbour may be opened toward the processor.
                    TileEntity component = getTile(x, y - 1);
                    if (component != null) {
                        if (direction.equals(entry)) {
                            top = true;
                            topState = entryState;
                        } else {
                            // The neighbour's connection kind decides how it is widened: two
                            // connections become three, and one becomes two.
                            Connections connections = component.tileModel.getDefinition().getConnections();
                            TileType stateType = component.tileModel.getState();
                            // A neighbour joins if its state differs from the entry state, or with
                            // a 0.33 chance when it is the same, and only if the state suits the
                            // processor. Example: a clean processor fed BLUE next to a conductive
                            // YELLOW pipe always tries to connect, but next to another BLUE pipe
                            // it tries only about a third of the time.
                            if ((!stateType.equals(entryState) || Math.random() < 0.33f) && ((clean && stateType.isConductive()) || (infected && TileType.SUPERFLUX.equals(stateType)))) {
                                // placeThreeConnect is given the direction from the processor to
                                // the neighbour, and it picks a three-way sprite and rotation that
                                // includes the side facing back.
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
                    // Same test as for the top side, now for the cell below.
                    component = getTile(x, y + 1);
                    if (component != null) {
                        if (direction.equals(entry)) {
                            bottom = true;
                            bottomState = entryState;
                        } else {
                            Connections connections = component.tileModel.getDefinition().getConnections();
                            TileType stateType = component.tileModel.getState();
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
                    // Same test as for the top side, now for the cell to the left.
                    component = getTile(x - 1, y);
                    if (component != null) {
                        if (direction.equals(entry)) {
                            left = true;
                            leftState = entryState;
                        } else {
                            Connections connections = component.tileModel.getDefinition().getConnections();
                            TileType stateType = component.tileModel.getState();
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
                    // Same test as for the top side, now for the cell to the right.
                    component = getTile(x + 1, y);
                    if (component != null) {
                        if (direction.equals(entry)) {
                            right = true;
                            rightState = entryState;
                        } else {
                            Connections connections = component.tileModel.getDefinition().getConnections();
                            TileType stateType = component.tileModel.getState();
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
                    direction = Direction.BOTTOM;
                    // Four entries need no particular rotation, so BOTTOM is used.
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
                        // applySprite gives the tile a fresh view, so the entry states set below
                        // have to be written again.
                        processor = applySprite(processor, imageToUse);
                        // Start side equals end side here, unlike most other placed tiles, which
                        // get a random start side.
                        processor.tileModel.rotate(direction);
                        processor.tileModel.setEndSide(direction);
                        processor.tileModel.setStartSide(direction);
                        // Only clean processors get their entry states recorded. Infected
                        // processors keep the defaults of the new view.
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



	/**
	 * Tee budget for the SUPERFLUX chain that leaves a capacitor. routeChain starts its branch
	 * count at 1, so a budget of 1 means that chain never gets a tee.
	 */
	private static int routeLength = 1;

	/**
	 * Scans for empty cells that have a BLUE neighbour and a YELLOW neighbour, each not finalized
	 * and with fewer than three connections, plus room to grow. Each such cell becomes a capacitor
	 * fed by both lines, and a SUPERFLUX chain is routed out of it. The scan keeps going over a
	 * board it is changing, so cells filled by a new capacitor chain are no longer empty when the
	 * loop reaches them.
	 */
	private void placeCapacitors(Difficulty difficulty) {
		// Place Capacitors
		TileEntity tile = null;
		// Reused visited set for countConnectedEmpty. It is cleared before every neighbour so each
		// count starts fresh.
		Set seen = new HashSet();
		for (int i = 0; i < this.columns; i++) {
			for (int j = 0; j < rows; j++) {
				tile = getTile(i, j);
				// Only empty cells can become capacitors.
				if (tile.tileModel.getDefinition().isEmpty()) {
					boolean yellow = false;
					boolean blue = false;
					boolean room = false;
					Direction yellowSide = null;
					// Neighbours are examined in the order top, bottom, left, right, as
					// getNeighbours builds them.
					List neighbors = getNeighbours(tile);
					Iterator it = neighbors.iterator();
					boolean yellowAntivirus = false;
					boolean blueAntivirus = false;
					while (it.hasNext()) {
						seen.clear();
						TileEntity next = (TileEntity) it.next();
						// A neighbour counts as a colour source only if it is not finalized and
						// has neither three nor four connections, because those cannot be widened
						// any further.
						if (TileType.BLUE.equals(next.tileModel.getState())
								&& !next.tileModel.isFinalized()
								&& !((Connections.THREE.equals(next.tileModel.getDefinition().getConnections())) || (Connections.FOUR
										.equals(next.tileModel.getDefinition().getConnections()))))
							blue = true;
						else if (TileType.YELLOW.equals(next.tileModel.getState())
								&& !next.tileModel.isFinalized()
								&& !((Connections.THREE.equals(next.tileModel.getDefinition().getConnections())) || (Connections.FOUR
										.equals(next.tileModel.getDefinition().getConnections()))))
							yellow = true;
						else if (next.tileModel.getDefinition().isEmpty())
							room = (countConnectedEmpty(tile, seen) >= 2);
					}
					// All three conditions are needed. room holds the result for the last empty
					// neighbour examined, and it counts the connected free cells reached from this
					// cell, which must be at least 2.
					if (blue && yellow && room) {
						// Get the colors of the adjacent tiles
						int row = tile.row;
						int col = tile.col;
						boolean connectedDown = false;
						boolean connectedRight = false;
						boolean connectedLeft = false;
						boolean blockedDown = false;
						boolean blockedUp = false;
						boolean blockedRight = false;
						boolean blockedLeft = false;
						boolean yellowLine = false;
						boolean blueLine = false;
						boolean connectedUp = false;
						// Reset for this cell so that flags from the neighbour scan above do not
						// carry in.
						yellowAntivirus = false;
						blueAntivirus = false;
						// Upper neighbour. It is the first side checked, so no "already hooked"
						// test is needed for either colour.
						TileEntity adjacent = getTile(col, row - 1);
						if (adjacent != null) { // Exists
							// An antivirus counts as the colour it outputs, whatever its current
							// state. The cast to Component needs hasComponent to be true first.
							if (adjacent.tileModel.hasComponent()
									&& ComponentType.ANTIVIRUS
											.equals(((Component) adjacent.tileModel.getDefinition()).getType())) {
								yellowAntivirus = AntivirusColor.YELLOW
										.equals(((AntivirusComponent) adjacent.tileModel.getDefinition()).getColor());
								blueAntivirus = AntivirusColor.BLUE
										.equals(((AntivirusComponent) adjacent.tileModel.getDefinition()).getColor());
							}
							// In this method, "blocked" marks an empty neighbour. The capacitor's
							// outgoing SUPERFLUX chain is sent into such a side.
							if (adjacent.tileModel.getDefinition().isEmpty()) { // Empty cell
								blockedUp = true;
							} else if (TileType.YELLOW.equals(adjacent.tileModel
									.getState()) || yellowAntivirus) {
								// A non-finalized one-connection tile is widened to two, and a
								// two-connection tile to three. Tiles with three or four
								// connections are left as they are.
								if (Connections.ONE.equals(adjacent.tileModel.getDefinition().getConnections())
										&& !adjacent.tileModel.isFinalized()) {
									// Route through here
									placeTwoConnect(adjacent, Direction.TOP);
									connectedUp = true;
									yellowLine = true;
								} else if (Connections.TWO_STRAIGHT
										.equals(adjacent.tileModel.getDefinition().getConnections())
										|| (Connections.TWO_BENT
												.equals(adjacent.tileModel.getDefinition()
														.getConnections()))) {
									// Route Through Here
									placeThreeConnect(adjacent, Direction.TOP);
									connectedUp = true;
									yellowLine = true;
								}
							} else if (TileType.BLUE.equals(adjacent.tileModel
									.getState()) || blueAntivirus) {
								if (Connections.ONE.equals(adjacent.tileModel.getDefinition().getConnections())
										&& !adjacent.tileModel.isFinalized()) {
									// Route through here
									placeTwoConnect(adjacent, Direction.TOP);
									connectedUp = true;
									blueLine = true;
								} else if (Connections.TWO_STRAIGHT
										.equals(adjacent.tileModel.getDefinition().getConnections())
										|| (Connections.TWO_BENT
												.equals(adjacent.tileModel.getDefinition()
														.getConnections()))) {
									// Route Through Here
									placeThreeConnect(adjacent, Direction.TOP);
									connectedUp = true;
									blueLine = true;
								}
							}
						}
						// Lower neighbour. From here on, a colour already hooked (yellowLine or
						// blueLine) is not hooked again, so each colour enters the capacitor once.
						adjacent = getTile(col, row + 1);
						if (adjacent != null) { // Exists
							if (adjacent.tileModel.hasComponent()
									&& ComponentType.ANTIVIRUS
											.equals(((Component) adjacent.tileModel.getDefinition()).getType())) {
								yellowAntivirus = AntivirusColor.YELLOW
										.equals(((AntivirusComponent) adjacent.tileModel.getDefinition()).getColor());
								blueAntivirus = AntivirusColor.BLUE
										.equals(((AntivirusComponent) adjacent.tileModel.getDefinition()).getColor());
							}
							if (adjacent.tileModel.getDefinition().isEmpty()) { // Empty cell
								blockedDown = true;
							} else if (!yellowLine
									&& (TileType.YELLOW.equals(adjacent.tileModel
											.getState()) || yellowAntivirus)) {
								// Same widening rule as for the upper neighbour.
								if (Connections.ONE.equals(adjacent.tileModel.getDefinition().getConnections())
										&& !adjacent.tileModel.isFinalized()) {
									// Route through here
									yellowLine = true;
									placeTwoConnect(adjacent, Direction.BOTTOM);
									connectedDown = true;
								} else if (Connections.TWO_STRAIGHT
										.equals(adjacent.tileModel.getDefinition().getConnections())
										|| (Connections.TWO_BENT
												.equals(adjacent.tileModel.getDefinition()
														.getConnections()))) {
									// Route Through Here
									yellowLine = true;
									placeThreeConnect(adjacent, Direction.BOTTOM);
									connectedDown = true;
								}
							} else if (!blueLine
									&& (TileType.BLUE.equals(adjacent.tileModel
											.getState()) || blueAntivirus)) {
								if (Connections.ONE.equals(adjacent.tileModel.getDefinition().getConnections())
										&& !adjacent.tileModel.isFinalized()) {
									// Route through here
									blueLine = true;
									placeTwoConnect(adjacent, Direction.BOTTOM);
									connectedDown = true;
								} else if (Connections.TWO_STRAIGHT
										.equals(adjacent.tileModel.getDefinition().getConnections())
										|| (Connections.TWO_BENT
												.equals(adjacent.tileModel.getDefinition()
														.getConnections()))) {
									// Route Through Here
									blueLine = true;
									placeThreeConnect(adjacent, Direction.BOTTOM);
									connectedDown = true;
								}
							}
						}
						// Left neighbour, with the same rules as the lower one.
						adjacent = getTile(col - 1, row);
						if (adjacent != null) { // Exists
							if (adjacent.tileModel.hasComponent()
									&& ComponentType.ANTIVIRUS
											.equals(((Component) adjacent.tileModel.getDefinition()).getType())) {
								yellowAntivirus = AntivirusColor.YELLOW
										.equals(((AntivirusComponent) adjacent.tileModel.getDefinition()).getColor());
								blueAntivirus = AntivirusColor.BLUE
										.equals(((AntivirusComponent) adjacent.tileModel.getDefinition()).getColor());
							}
							if (adjacent.tileModel.getDefinition().isEmpty()) { // Empty cell
								blockedLeft = true;
							} else if (!yellowLine
									&& (TileType.YELLOW.equals(adjacent.tileModel
											.getState()) || yellowAntivirus)) {
								if (Connections.ONE.equals(adjacent.tileModel.getDefinition().getConnections())
										&& !adjacent.tileModel.isFinalized()) {
									// Route through here
									yellowLine = true;
									placeTwoConnect(adjacent, Direction.LEFT);
									connectedLeft = true;
								} else if (Connections.TWO_STRAIGHT
										.equals(adjacent.tileModel.getDefinition().getConnections())
										|| (Connections.TWO_BENT
												.equals(adjacent.tileModel.getDefinition()
														.getConnections()))) {
									// Route Through Here
									yellowLine = true;
									placeThreeConnect(adjacent, Direction.LEFT);
									connectedLeft = true;
								}
							} else if (!blueLine
									&& (TileType.BLUE.equals(adjacent.tileModel
											.getState()) || blueAntivirus)) {
								if (Connections.ONE.equals(adjacent.tileModel.getDefinition().getConnections())
										&& !adjacent.tileModel.isFinalized()) {
									// Route through here
									blueLine = true;
									placeTwoConnect(adjacent, Direction.LEFT);
									connectedLeft = true;
								} else if (Connections.TWO_STRAIGHT
										.equals(adjacent.tileModel.getDefinition().getConnections())
										|| (Connections.TWO_BENT
												.equals(adjacent.tileModel.getDefinition()
														.getConnections()))) {
									// Route Through Here
									blueLine = true;
									placeThreeConnect(adjacent, Direction.LEFT);
									connectedLeft = true;
								}
							}
						}
						// Right neighbour. It is the last side, so the line flags are no longer
						// updated here.
						adjacent = getTile(col + 1, row);
						if (adjacent != null) { // Exists
							if (adjacent.tileModel.hasComponent()
									&& ComponentType.ANTIVIRUS
											.equals(((Component) adjacent.tileModel.getDefinition()).getType())) {
								yellowAntivirus = AntivirusColor.YELLOW
										.equals(((AntivirusComponent) adjacent.tileModel.getDefinition()).getColor());
								blueAntivirus = AntivirusColor.BLUE
										.equals(((AntivirusComponent) adjacent.tileModel.getDefinition()).getColor());
							}
							if (adjacent.tileModel.getDefinition().isEmpty()) { // Empty cell
								blockedRight = true;
							} else if (!yellowLine
									&& (TileType.YELLOW.equals(adjacent.tileModel
											.getState()) || yellowAntivirus)) {
								if (Connections.ONE.equals(adjacent.tileModel.getDefinition().getConnections())
										&& !adjacent.tileModel.isFinalized()) {
									// Route through here
									placeTwoConnect(adjacent, Direction.RIGHT);
									connectedRight = true;
								} else if (Connections.TWO_STRAIGHT
										.equals(adjacent.tileModel.getDefinition().getConnections())
										|| (Connections.TWO_BENT
												.equals(adjacent.tileModel.getDefinition()
														.getConnections()))) {
									// Route Through Here
									placeThreeConnect(adjacent, Direction.RIGHT);
									connectedRight = true;
								}
							} else if (!blueLine
									&& (TileType.BLUE.equals(adjacent.tileModel
											.getState()) || blueAntivirus)) {
								if (Connections.ONE.equals(adjacent.tileModel.getDefinition().getConnections())
										&& !adjacent.tileModel.isFinalized()) {
									// Route through here
									placeTwoConnect(adjacent, Direction.RIGHT);
									connectedRight = true;
								} else if (Connections.TWO_STRAIGHT
										.equals(adjacent.tileModel.getDefinition().getConnections())
										|| (Connections.TWO_BENT
												.equals(adjacent.tileModel.getDefinition()
														.getConnections()))) {
									// Route Through Here
									placeThreeConnect(adjacent, Direction.RIGHT);
									connectedRight = true;
								}
							}
						}
						// Two connected sides plus one empty side pick the sprite. yellowSide
						// becomes the rotation, and blueSide the outlet of the new SUPERFLUX
						// chain. Example: connectedUp, connectedLeft and blockedDown give
						// CAPACITOR_RIGHT rotated LEFT, with the chain leaving downward into the
						// empty cell.
						TileSprite cap = TileSprite.EMPTY;

						yellowSide = Direction.BOTTOM;
						Direction blueSide = Direction.BOTTOM;
						// The first matching row wins, so when several sides are empty the order
						// of these tests decides where the chain leaves.
						if (connectedUp && connectedDown && blockedLeft) {
							cap = TileSprite.COMPONENT_CAPACITOR_BOTTOM;
							yellowSide = Direction.LEFT;
							blueSide = Direction.LEFT;
						} else if (connectedUp && connectedDown && blockedRight) {
							cap = TileSprite.COMPONENT_CAPACITOR_BOTTOM;
							yellowSide = Direction.RIGHT;
							blueSide = Direction.RIGHT;
						} else if (connectedUp && connectedLeft && blockedDown) {
							cap = TileSprite.COMPONENT_CAPACITOR_RIGHT;
							yellowSide = Direction.LEFT;
							blueSide = Direction.BOTTOM;
						} else if (connectedUp && connectedLeft && blockedRight) {
							cap = TileSprite.COMPONENT_CAPACITOR_LEFT;
							yellowSide = Direction.TOP;
							blueSide = Direction.RIGHT;
						} else if (connectedUp && connectedRight && blockedDown) {
							cap = TileSprite.COMPONENT_CAPACITOR_LEFT;
							yellowSide = Direction.RIGHT;
							blueSide = Direction.BOTTOM;
						} else if (connectedUp && connectedRight && blockedLeft) {
							cap = TileSprite.COMPONENT_CAPACITOR_RIGHT;
							yellowSide = Direction.TOP;
							blueSide = Direction.LEFT;
						} else if (connectedLeft && connectedRight && blockedUp) {
							cap = TileSprite.COMPONENT_CAPACITOR_BOTTOM;
							yellowSide = Direction.TOP;
							blueSide = Direction.TOP;
						} else if (connectedLeft && connectedRight
								&& blockedDown) {
							cap = TileSprite.COMPONENT_CAPACITOR_BOTTOM;
							yellowSide = Direction.BOTTOM;
							blueSide = Direction.BOTTOM;
						} else if (connectedLeft && connectedDown && blockedUp) {
							cap = TileSprite.COMPONENT_CAPACITOR_LEFT;
							yellowSide = Direction.LEFT;
							blueSide = Direction.TOP;
						} else if (connectedLeft && connectedDown
								&& blockedRight) {
							cap = TileSprite.COMPONENT_CAPACITOR_RIGHT;
							yellowSide = Direction.BOTTOM;
							blueSide = Direction.RIGHT;
						} else if (connectedDown && connectedRight
								&& blockedUp) {
							cap = TileSprite.COMPONENT_CAPACITOR_RIGHT;
							yellowSide = Direction.RIGHT;
							blueSide = Direction.TOP;
						} else if (connectedDown && connectedRight
								&& blockedLeft) {
							cap = TileSprite.COMPONENT_CAPACITOR_LEFT;
							yellowSide = Direction.BOTTOM;
							blueSide = Direction.LEFT;
						}

						// Place Entity
						TileEntity capacitor = applySprite(tile, cap);
						// Each capacitor counts toward the difficulty bounds checked at the end of
						// generate().
						difficultyCount++;

						// The rotation is also stored as the end side, while the start side is
						// random.
						capacitor.tileModel.rotate(yellowSide);
						capacitor.tileModel.setEndSide(yellowSide);
						capacitor.tileModel.setStartSide((Direction) EngineUtils.randomEnumValue(Direction.class));
						// The capacitor's output state is SUPERFLUX, and it is passed on to the
						// chain below.
						capacitor.tileModel.setState(TileType.SUPERFLUX);
						// Grows the SUPERFLUX chain from blueSide with a tee budget of
						// routeLength, so the chain has no tees.
						routeChain(capacitor, blueSide,
								TileType.SUPERFLUX, routeLength, false,
								difficulty);

					}

				}

			}

		}
	}


	// Turns a one-connection generator or radio receiver into its two-connection variant.
	private static void placeTwoConnect(TileEntity tileEntity, Direction side) {
		// The name isEmitter holds isJunction(), the same test isSolved uses to look for a
		// junction.
		boolean isEmitter = tileEntity.tileModel.isJunction();
		boolean isInfected = tileEntity.tileModel.getDefinition().isInfected();
		boolean isRadioReceiver = tileEntity.tileModel.isRadioReceiver();
		// Any other tile is left untouched, so callers that set a connected flag afterwards do so
		// whatever happened here.
		if (isEmitter || isRadioReceiver) {
			TileType tileType = tileEntity.tileModel.getState();
			TileSprite spriteID;
			// Starting sprite, kept when no case below matches the pair of side and orientation.
			if (isInfected) {
				spriteID = TileSprite.COMPONENT_GENERATOR_INFECTED_1CONNECT;
			} else {
				if (isEmitter) {
					spriteID = TileSprite.COMPONENT_GENERATOR_1CONNECT;
				} else {
					spriteID = TileSprite.COMPONENT_RADIORECEIVER_1CONNECT;
				}
			}
			// The new rotation starts as the current orientation and is replaced by whichever case
			// matches.
			Direction direction = tileEntity.tileModel.getOrientation();
			// cases are the direction ordinal + 1
			switch (side.ordinal() + 1) {
			case 1: {
				switch (direction.ordinal() + 1) {
				case 1: {
					if (isInfected) {
						spriteID = TileSprite.COMPONENT_GENERATOR_INFECTED_2CONNECT_STRAIGHT;
					} else {
						if (isEmitter) {
							spriteID = TileSprite.COMPONENT_GENERATOR_2CONNECT_STRAIGHT;
						} else {
							spriteID = TileSprite.COMPONENT_RADIORECEIVER_2CONNECT_STRAIGHT;
						}
					}
					direction = Direction.BOTTOM;
					break;
				}
				case 2: {
					if (isInfected) {
						spriteID = TileSprite.COMPONENT_GENERATOR_INFECTED_2CONNECT_BENT;
					} else {
						if (isEmitter) {
							spriteID = TileSprite.COMPONENT_GENERATOR_2CONNECT_BENT;
						} else {
							spriteID = TileSprite.COMPONENT_RADIORECEIVER_2CONNECT_BENT;
						}
					}
					direction = Direction.RIGHT;
					break;
				}
				case 4: {
					if (isInfected) {
						spriteID = TileSprite.COMPONENT_GENERATOR_INFECTED_2CONNECT_BENT;
					} else {
						if (isEmitter) {
							spriteID = TileSprite.COMPONENT_GENERATOR_2CONNECT_BENT;
						} else {
							spriteID = TileSprite.COMPONENT_RADIORECEIVER_2CONNECT_BENT;
						}
					}
					direction = Direction.BOTTOM;
					break;
				}
				default:
					break;
				}
				break;
			}
			case 2: {
				switch (direction.ordinal() + 1) {
				case 1: {
					if (isInfected) {
						spriteID = TileSprite.COMPONENT_GENERATOR_INFECTED_2CONNECT_BENT;
					} else {
						if (isEmitter) {
							spriteID = TileSprite.COMPONENT_GENERATOR_2CONNECT_BENT;
						} else {
							spriteID = TileSprite.COMPONENT_RADIORECEIVER_2CONNECT_BENT;
						}
					}
					direction = Direction.LEFT;
					break;
				}
				case 2: {
					if (isInfected) {
						spriteID = TileSprite.COMPONENT_GENERATOR_INFECTED_2CONNECT_STRAIGHT;
					} else {
						if (isEmitter) {
							spriteID = TileSprite.COMPONENT_GENERATOR_2CONNECT_STRAIGHT;
						} else {
							spriteID = TileSprite.COMPONENT_RADIORECEIVER_2CONNECT_STRAIGHT;
						}
					}
					direction = Direction.LEFT;
					break;
				}
				case 3: {
					if (isInfected) {
						spriteID = TileSprite.COMPONENT_GENERATOR_INFECTED_2CONNECT_BENT;
					} else {
						if (isEmitter) {
							spriteID = TileSprite.COMPONENT_GENERATOR_2CONNECT_BENT;
						} else {
							spriteID = TileSprite.COMPONENT_RADIORECEIVER_2CONNECT_BENT;
						}
					}
					direction = Direction.BOTTOM;
					break;
				}
				default:
					break;
				}
				break;
			}
			case 3: {
				switch (direction.ordinal() + 1) {
				case 2: {
					if (isInfected) {
						spriteID = TileSprite.COMPONENT_GENERATOR_INFECTED_2CONNECT_BENT;
					} else {
						if (isEmitter) {
							spriteID = TileSprite.COMPONENT_GENERATOR_2CONNECT_BENT;
						} else {
							spriteID = TileSprite.COMPONENT_RADIORECEIVER_2CONNECT_BENT;
						}
					}
					direction = Direction.TOP;
					break;
				}
				case 3: {
					if (isInfected) {
						spriteID = TileSprite.COMPONENT_GENERATOR_INFECTED_2CONNECT_STRAIGHT;
					} else {
						if (isEmitter) {
							spriteID = TileSprite.COMPONENT_GENERATOR_2CONNECT_STRAIGHT;
						} else {
							spriteID = TileSprite.COMPONENT_RADIORECEIVER_2CONNECT_STRAIGHT;
						}
					}
					direction = Direction.BOTTOM;
					break;
				}
				case 4: {
					if (isInfected) {
						spriteID = TileSprite.COMPONENT_GENERATOR_INFECTED_2CONNECT_BENT;
					} else {
						if (isEmitter) {
							spriteID = TileSprite.COMPONENT_GENERATOR_2CONNECT_BENT;
						} else {
							spriteID = TileSprite.COMPONENT_RADIORECEIVER_2CONNECT_BENT;
						}
					}
					direction = Direction.LEFT;
					break;
				}
				default:
					break;
				}
				break;
			}
			case 4: {
				switch (direction.ordinal() + 1) {
				case 1: {
					if (isInfected) {
						spriteID = TileSprite.COMPONENT_GENERATOR_INFECTED_2CONNECT_BENT;
					} else {
						if (isEmitter) {
							spriteID = TileSprite.COMPONENT_GENERATOR_2CONNECT_BENT;
						} else {
							spriteID = TileSprite.COMPONENT_RADIORECEIVER_2CONNECT_BENT;
						}
					}
					direction = Direction.TOP;
					break;
				}
				case 3: {
					if (isInfected) {
						spriteID = TileSprite.COMPONENT_GENERATOR_INFECTED_2CONNECT_BENT;
					} else {
						if (isEmitter) {
							spriteID = TileSprite.COMPONENT_GENERATOR_2CONNECT_BENT;
						} else {
							spriteID = TileSprite.COMPONENT_RADIORECEIVER_2CONNECT_BENT;
						}
					}
					direction = Direction.RIGHT;
					break;
				}
				case 4: {
					if (isInfected) {
						spriteID = TileSprite.COMPONENT_GENERATOR_INFECTED_2CONNECT_STRAIGHT;
					} else {
						if (isEmitter) {
							spriteID = TileSprite.COMPONENT_GENERATOR_2CONNECT_STRAIGHT;
						} else {
							spriteID = TileSprite.COMPONENT_RADIORECEIVER_2CONNECT_STRAIGHT;
						}
					}
					direction = Direction.LEFT;
					break;
				}
				default:
					break;
				}
				break;
			}
			default:
				break;
			}

			// Junctions are rebuilt with createStatefulView, which takes the old state. Receivers
			// go through applySprite, which builds the view from the sprite alone, so their state
			// is set again afterwards.
			if (isEmitter == true) {
				tileEntity.setTile(ComponentRegistry.createStatefulView(spriteID.toTile(), tileType));
			} else {
				tileEntity = applySprite(tileEntity, spriteID);
				tileEntity.tileModel.setState(tileType);
			}
			// Rotation and end side come from the matched case, and the start side is random.
			tileEntity.tileModel.rotate(direction);
			tileEntity.tileModel.setEndSide(direction);
			tileEntity.tileModel.setStartSide((Direction) EngineUtils.randomEnumValue(Direction.class));
		}
	}

	// Replaces the tile with its three-connection variant (component or plain tee pipe).
	private static void placeThreeConnect(TileEntity tileEntity, final Direction side) {
		// The component type is read only for component tiles. Plain pipes take the tee path
		// below.
		final boolean hasComponent = tileEntity.tileModel.hasComponent();
		ComponentType componentType = null;
		if (hasComponent) {
			componentType = ((Component) (tileEntity.tileModel.getComponent())).getType();
		}
		// EMPTY marks "no three-way variant", and the replacement is skipped in that case.
		TileSprite spriteID = TileSprite.EMPTY;
		Direction direction = Direction.BOTTOM;
		TileType tileType = tileEntity.tileModel.getState();
		// sprite selection
		if (hasComponent) {
			// The casts in cases 5 and 11 depend on the index (ordinal + 1) matching the component
			// class; the reverser mode and antivirus colour pick between two sprites.
			switch (componentType.ordinal() + 1) {
			// Component types not listed keep EMPTY and are left unchanged.
			case 2:
				spriteID = TileSprite.COMPONENT_GENERATOR_3CONNECT;
				break;
			case 3:
				spriteID = TileSprite.COMPONENT_GENERATOR_INFECTED_3CONNECT;
				break;
			case 4:
				spriteID = TileSprite.COMPONENT_UNZIPPER_3CONNECT;
				break;
			case 5:
				if (ReverserMode.NORMAL.equals(((ReverserComponent) (tileEntity.tileModel.getComponent())).getMode())) {
					spriteID = TileSprite.COMPONENT_REVERSER_3CONNECT;
				} else {
					spriteID = TileSprite.COMPONENT_REVERSER_ZIP_3CONNECT;
				}
				break;
			case 9:
				spriteID = TileSprite.COMPONENT_RADIORECEIVER_3CONNECT;
				break;
			case 11:
				if (AntivirusColor.BLUE.equals(((AntivirusComponent) (tileEntity.tileModel.getComponent())).getColor())) {
					spriteID = TileSprite.COMPONENT_ANTIVIRUSBLUE_3CONNECT;
				} else {
					spriteID = TileSprite.COMPONENT_ANTIVIRUSYELLOW_3CONNECT;
				}
				break;
			default:
				break;
			}
		} else {
			// Any tile without a component becomes a tee pipe, whatever it was before.
			spriteID = TileSprite.PIPE_TEE;
		}
		// The new rotation depends on which side is being opened and on whether the old tile was
		// straight or bent.
		if (!TileSprite.EMPTY.equals(spriteID)) {
			// cases are the direction ordinal + 1
			switch (side.ordinal() + 1) {
			// A straight tile is rotated to one fixed direction per side. A bent tile's rotation
			// depends on its current orientation.
			case 1: {
				if (Connections.TWO_STRAIGHT
						.equals(((tileEntity.tileModel.getComponent()).getConnections()))) {
					direction = Direction.BOTTOM;
				} else {
					if (Direction.LEFT.equals(tileEntity.tileModel.getOrientation())) {
						direction = Direction.LEFT;
					} else {
						direction = Direction.RIGHT;
					}
				}
				break;
			}
			case 2: {
				if (Connections.TWO_STRAIGHT
						.equals(((tileEntity.tileModel.getComponent()).getConnections()))) {
					direction = Direction.LEFT;
				} else {
					if (Direction.TOP.equals(tileEntity.tileModel.getOrientation())) {
						direction = Direction.TOP;
					} else {
						direction = Direction.BOTTOM;
					}
				}
				break;
			}
			case 3: {
				if (Connections.TWO_STRAIGHT
						.equals(tileEntity.tileModel.getComponent().getConnections())) {
					direction = Direction.TOP;
				} else {
					if (Direction.BOTTOM.equals(tileEntity.tileModel.getOrientation())) {
						direction = Direction.LEFT;
					} else {
						direction = Direction.RIGHT;
					}
				}
				break;
			}
			case 4: {
				if (Connections.TWO_STRAIGHT
						.equals(((tileEntity.tileModel.getComponent()).getConnections()))) {
					direction = Direction.RIGHT;
				} else {
					if (Direction.LEFT.equals(tileEntity.tileModel.getOrientation())) {
						direction = Direction.TOP;
					} else {
						direction = Direction.BOTTOM;
					}
				}
				break;
			}
			default:
				break;
			}
			// Both generator variants keep their state through createStatefulView. Every other
			// sprite gets a fresh view and has its saved state written back.
			if (TileSprite.COMPONENT_GENERATOR_3CONNECT.equals(spriteID)) {
				tileEntity.setTile(ComponentRegistry.createStatefulView(spriteID.toTile(), tileType));
			} else if (TileSprite.COMPONENT_GENERATOR_INFECTED_3CONNECT.equals(spriteID)) {
				tileEntity.setTile(ComponentRegistry.createStatefulView(spriteID.toTile(), tileType));
			} else {
				tileEntity = applySprite(tileEntity, spriteID);
				tileEntity.tileModel.setState(tileType);
			}
			// Rotation and end side come from the side case, and the start side is random.
			tileEntity.tileModel.rotate(direction);
			tileEntity.tileModel.setEndSide(direction);
			tileEntity.tileModel.setStartSide((Direction) EngineUtils.randomEnumValue(Direction.class));
		}
	}




    // Places a radio emitter on an empty tile and connects it to suitable neighbouring components.
    private void placeRadioEmitters(TileEntity tile,
                                    final TileEntity parent, TileType type) {

        // Each direction flag is 1 when that side of the new emitter connects to something.
        int right = 0;
        // The emitter is placed only on an empty cell; otherwise the call changes nothing.
        if (tile.tileModel.getDefinition().isEmpty()) {

            final int col = tile.col;
            final int row = tile.row;

            int top = 0;
            // targetType starts as the chain's state and can be raised by neighbours with a higher
            // getLevel(). The emitter takes the final value, and routeChain reads it back as the
            // chain's new state.
            TileType targetType = type;

            TileEntity neighbour = getTile(col, row - 1);
            if (neighbour != null) {

                // The tile the chain arrived from always connects, so at least one flag is set.
                if (neighbour.equals(parent)) {
                    top = 1;
                } else if (targetType.equals(neighbour.tileModel.getState())) {
                    if ((Math.random() < 0.33f) && ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections())))) {
                        placeThreeConnect(neighbour, Direction.TOP);
                        top = 1;
                    } else if ((Math.random() < 0.33f) && (Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {
                        placeTwoConnect(neighbour, Direction.TOP);
                        top = 1;
                    }
                } else {

                    // A neighbour with a different state joins without a random draw, and it may
                    // raise targetType to its own state.
                    if ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections()))) {

                        targetType = neighbour.tileModel.getState().getLevel() > targetType.getLevel() ? neighbour.tileModel.getState() : targetType;
                        placeThreeConnect(neighbour, Direction.TOP);
                        top = 1;
                    } else if ((Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {

                        targetType = neighbour.tileModel.getState().getLevel() > targetType.getLevel() ? neighbour.tileModel.getState() : targetType;
                        placeTwoConnect(neighbour, Direction.TOP);
                        top = 1;
                    }
                }
            }


            // Lower neighbour: same rules as the top side, compared against the chain's original
            // type.
            int bottom = 0;

            neighbour = getTile(col, row + 1);
            if (neighbour != null) {

                if (neighbour.equals(parent)) {
                    bottom = 1;
                } else if (type.equals(neighbour.tileModel.getState())) {
                    if ((Math.random() < 0.33f) && ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections())))) {
                        placeThreeConnect(neighbour, Direction.BOTTOM);
                        bottom = 1;
                    } else if ((Math.random() < 0.33f) && (Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {
                        placeTwoConnect(neighbour, Direction.BOTTOM);
                        bottom = 1;
                    }
                } else {

                    if ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections()))) {

                        targetType = neighbour.tileModel.getState().getLevel() > targetType.getLevel() ? neighbour.tileModel.getState() : targetType;
                        placeThreeConnect(neighbour, Direction.BOTTOM);
                        bottom = 1;
                    } else if ((Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {

                        targetType = neighbour.tileModel.getState().getLevel() > targetType.getLevel() ? neighbour.tileModel.getState() : targetType;
                        placeTwoConnect(neighbour, Direction.BOTTOM);
                        bottom = 1;
                    }
                }
            }

            // Left neighbour: same rules as the top side.
            int left = 0;

            neighbour = getTile(col - 1, row);
            if (neighbour != null) {

                if (neighbour.equals(parent)) {
                    left = 1;
                } else if (type.equals(neighbour.tileModel.getState())) {
                    if ((Math.random() < 0.33f) && ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections())))) {
                        placeThreeConnect(neighbour, Direction.LEFT);
                        left = 1;
                    } else if ((Math.random() < 0.33f) && (Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {
                        placeTwoConnect(neighbour, Direction.LEFT);
                        left = 1;
                    }
                } else {

                    if ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections()))) {

                        targetType = neighbour.tileModel.getState().getLevel() > targetType.getLevel() ? neighbour.tileModel.getState() : targetType;
                        placeThreeConnect(neighbour, Direction.LEFT);
                        left = 1;
                    } else if ((Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {

                        targetType = neighbour.tileModel.getState().getLevel() > targetType.getLevel() ? neighbour.tileModel.getState() : targetType;
                        placeTwoConnect(neighbour, Direction.LEFT);
                        left = 1;
                    }
                }
            }

            // Right neighbour: same rules as the top side.
            neighbour = getTile(col + 1, row);
            if (neighbour != null) {

                if (neighbour.equals(parent)) {
                    right = 1;
                } else if (type.equals(neighbour.tileModel.getState())) {
                    if ((Math.random() < 0.33f) && ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections())))) {
                        placeThreeConnect(neighbour, Direction.RIGHT);
                        right = 1;
                    } else if ((Math.random() < 0.33f) && (Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {
                        placeTwoConnect(neighbour, Direction.RIGHT);
                        right = 1;
                    }
                } else {

                    if ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections()))) {

                        targetType = neighbour.tileModel.getState().getLevel() > targetType.getLevel() ? neighbour.tileModel.getState() : targetType;
                        placeThreeConnect(neighbour, Direction.RIGHT);
                        right = 1;
                    } else if ((Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {

                        targetType = neighbour.tileModel.getState().getLevel() > targetType.getLevel() ? neighbour.tileModel.getState() : targetType;
                        placeTwoConnect(neighbour, Direction.RIGHT);
                        right = 1;
                    }
                }
            }


            // The table lists every non-zero combination of the four flags (1 + 4 + 6 + 4 = 15).
            // Because the parent side is always set, a sprite is always chosen. Example: only the
            // bottom flag set gives the one-connection emitter rotated BOTTOM.
            TileSprite spriteType = TileSprite.EMPTY;
            Direction dir = Direction.BOTTOM;
            if (top != 0 && bottom != 0 && left != 0 && right != 0) {
                spriteType = TileSprite.COMPONENT_RADIOEMITTER_4CONNECT;
                dir = Direction.BOTTOM;
            } else if (top == 0 && bottom != 0 && left != 0 && right != 0) {
                spriteType = TileSprite.COMPONENT_RADIOEMITTER_3CONNECT;
                dir = Direction.BOTTOM;
            } else if (top != 0 && bottom == 0 && left != 0 && right != 0) {
                spriteType = TileSprite.COMPONENT_RADIOEMITTER_3CONNECT;
                dir = Direction.TOP;
            } else if (top != 0 && bottom != 0 && left == 0 && right != 0) {
                spriteType = TileSprite.COMPONENT_RADIOEMITTER_3CONNECT;
                dir = Direction.RIGHT;
            } else if (top != 0 && bottom != 0 && left != 0 && right == 0) {
                spriteType = TileSprite.COMPONENT_RADIOEMITTER_3CONNECT;
                dir = Direction.LEFT;
            } else if (top == 0 && bottom == 0 && left != 0 && right != 0) {
                spriteType = TileSprite.COMPONENT_RADIOEMITTER_2CONNECT_STRAIGHT;
                dir = Direction.LEFT;
            } else if (top == 0 && bottom != 0 && left == 0 && right != 0) {
                spriteType = TileSprite.COMPONENT_RADIOEMITTER_2CONNECT_BENT;
                dir = Direction.RIGHT;
            } else if (top == 0 && bottom != 0 && left != 0 && right == 0) {
                spriteType = TileSprite.COMPONENT_RADIOEMITTER_2CONNECT_BENT;
                dir = Direction.BOTTOM;
            } else if (top != 0 && bottom == 0 && left == 0 && right != 0) {
                spriteType = TileSprite.COMPONENT_RADIOEMITTER_2CONNECT_BENT;
                dir = Direction.TOP;
            } else if (top != 0 && bottom == 0 && left != 0 && right == 0) {
                spriteType = TileSprite.COMPONENT_RADIOEMITTER_2CONNECT_BENT;
                dir = Direction.LEFT;
            } else if (top != 0 && bottom != 0 && left == 0 && right == 0) {
                spriteType = TileSprite.COMPONENT_RADIOEMITTER_2CONNECT_STRAIGHT;
                dir = Direction.BOTTOM;
            } else if (top != 0 && bottom == 0 && left == 0 && right == 0) {
                spriteType = TileSprite.COMPONENT_RADIOEMITTER_1CONNECT;
                dir = Direction.TOP;
            } else if (top == 0 && bottom != 0 && left == 0 && right == 0) {
                spriteType = TileSprite.COMPONENT_RADIOEMITTER_1CONNECT;
                dir = Direction.BOTTOM;
            } else if (top == 0 && bottom == 0 && left != 0 && right == 0) {
                spriteType = TileSprite.COMPONENT_RADIOEMITTER_1CONNECT;
                dir = Direction.LEFT;
            } else if (top == 0 && bottom == 0 && left == 0 && right != 0) {
                spriteType = TileSprite.COMPONENT_RADIOEMITTER_1CONNECT;
                dir = Direction.RIGHT;
            }
            // applySprite gives a fresh view, so rotation, sides and state are set after it.
            TileEntity newTile = applySprite(tile, spriteType);
            difficultyCount += 1;
            newTile.tileModel.rotate(dir);
            newTile.tileModel.setEndSide(dir);
            // The four-connection emitter starts on its end side, and the other shapes start on a
            // random side.
            if (TileSprite.COMPONENT_RADIOEMITTER_4CONNECT.equals(spriteType)) {
                newTile.tileModel.setStartSide(dir);
            } else {
                newTile.tileModel.setStartSide((Direction) EngineUtils.randomEnumValue(Direction.class));
            }
            // The possibly raised state is stored last, after the new view exists.
            newTile.tileModel.setState(targetType);
        }
    }

    // Fills empty tiles whose neighbours are all occupied with heatsinks.
    private void placeHeatsinks() {

        // Fills empty cells that have no empty neighbour. Such a cell cannot be reached by
        // routing, so each one becomes a heatsink wired to some of its neighbours.
        boolean allFull;

        List<TileEntity> neighbours;

        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {

                TileEntity tile = getTile(x, y);

                // Only cells still empty after all chains and capacitors are candidates.
                if (tile.tileModel.getDefinition().isEmpty()) {

                    neighbours = getNeighbours(tile);

                    // allFull stays true only if every neighbour is non-empty.
                    allFull = true;
                    for (TileEntity current : neighbours) {

                        // The non-short-circuit & still gives the plain AND of all neighbours.
                        allFull = allFull & !current.tileModel.getDefinition().isEmpty();
                    }

                    if (allFull) {

                        final int col = tile.col;
                        final int row = tile.row;

                        int top = 0;
                        int bottom = 0;
                        int left = 0;
                        int right = 0;

                        // Each successful hookup lowers the chance of the next side by 0.14.
                        // Example: top connects, so 0.86; bottom connects, so 0.72; left connects,
                        // so right is tried at 0.58. A side that does not connect leaves the
                        // chance as it was.
                        float connectProbability = 1.0f;
                        TileEntity neighbour = getTile(col, row - 1);
                        if (neighbour != null) {

                            // Math.random() is always below 1.0, so the top neighbour is always
                            // tried.
                            if (Math.random() < 1.0f) {

                                // Two-connection neighbours are widened to three, and
                                // one-connection neighbours that are not infected are widened to
                                // two. Other neighbours stay unconnected.
                                if ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections()))) {
                                    placeThreeConnect(neighbour, Direction.TOP);
                                    top = 1;
                                    // 1.0 minus 0.14. The one-connection branch reaches the same
                                    // value as 0.72 + 0.14.
                                    connectProbability = 0.86f;
                                } else if ((Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {
                                    placeTwoConnect(neighbour, Direction.TOP);
                                    top = 1;
                                    connectProbability = 0.72f + 0.14f;
                                }
                            }
                        }

                        neighbour = getTile(col, row + 1);
                        if (neighbour != null) {

                            // The bottom side is tried with whatever chance the top side left.
                            if (Math.random() < connectProbability) {

                                if ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections()))) {
                                    placeThreeConnect(neighbour, Direction.BOTTOM);
                                    bottom = 1;
                                    connectProbability -= 0.14f;
                                } else if ((Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {
                                    placeTwoConnect(neighbour, Direction.BOTTOM);
                                    bottom = 1;
                                    connectProbability -= 0.14f;
                                }
                            }
                        }

                        neighbour = getTile(col - 1, row);
                        if (neighbour != null) {

                            if (Math.random() < connectProbability) {

                                if ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections()))) {

                                    placeThreeConnect(neighbour, Direction.LEFT);
                                    left = 1;
                                    connectProbability -= 0.14f;
                                } else if ((Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {
                                    placeTwoConnect(neighbour, Direction.LEFT);
                                    left = 1;
                                    connectProbability -= 0.14f;
                                }
                            }
                        }

                        neighbour = getTile(col + 1, row);
                        if (neighbour != null) {

                            if (Math.random() < connectProbability) {

                                if ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections()))) {
                                    placeThreeConnect(neighbour, Direction.RIGHT);
                                    right = 1;
                                } else if ((Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {
                                    placeTwoConnect(neighbour, Direction.RIGHT);
                                    right = 1;
                                }
                            }
                        }


                        // Same flag-to-sprite table as for radio emitters: one entry per non-zero
                        // combination of the four flags.
                        TileSprite spriteType = TileSprite.EMPTY;
                        Direction dir = Direction.BOTTOM;
                        if (top != 0 && bottom != 0 && left != 0 && right != 0) {
                            spriteType = TileSprite.COMPONENT_HEATSINK_4CONNECT;
                            dir = Direction.BOTTOM;
                        } else if (top == 0 && bottom != 0 && left != 0 && right != 0) {
                            spriteType = TileSprite.COMPONENT_HEATSINK_3CONNECT;
                            dir = Direction.BOTTOM;
                        } else if (top != 0 && bottom == 0 && left != 0 && right != 0) {
                            spriteType = TileSprite.COMPONENT_HEATSINK_3CONNECT;
                            dir = Direction.TOP;
                        } else if (top != 0 && bottom != 0 && left == 0 && right != 0) {
                            spriteType = TileSprite.COMPONENT_HEATSINK_3CONNECT;
                            dir = Direction.RIGHT;
                        } else if (top != 0 && bottom != 0 && left != 0 && right == 0) {
                            spriteType = TileSprite.COMPONENT_HEATSINK_3CONNECT;
                            dir = Direction.LEFT;
                        } else if (top == 0 && bottom == 0 && left != 0 && right != 0) {
                            spriteType = TileSprite.COMPONENT_HEATSINK_2CONNECT_STRAIGHT;
                            dir = Direction.LEFT;
                        } else if (top == 0 && bottom != 0 && left == 0 && right != 0) {
                            spriteType = TileSprite.COMPONENT_HEATSINK_2CONNECT_BENT;
                            dir = Direction.RIGHT;
                        } else if (top == 0 && bottom != 0 && left != 0 && right == 0) {
                            spriteType = TileSprite.COMPONENT_HEATSINK_2CONNECT_BENT;
                            dir = Direction.BOTTOM;
                        } else if (top != 0 && bottom == 0 && left == 0 && right != 0) {
                            spriteType = TileSprite.COMPONENT_HEATSINK_2CONNECT_BENT;
                            dir = Direction.TOP;
                        } else if (top != 0 && bottom == 0 && left != 0 && right == 0) {
                            spriteType = TileSprite.COMPONENT_HEATSINK_2CONNECT_BENT;
                            dir = Direction.LEFT;
                        } else if (top != 0 && bottom != 0 && left == 0 && right == 0) {
                            spriteType = TileSprite.COMPONENT_HEATSINK_2CONNECT_STRAIGHT;
                            dir = Direction.BOTTOM;
                        } else if (top != 0 && bottom == 0 && left == 0 && right == 0) {
                            spriteType = TileSprite.COMPONENT_HEATSINK_1CONNECT;
                            dir = Direction.TOP;
                        } else if (top == 0 && bottom != 0 && left == 0 && right == 0) {
                            spriteType = TileSprite.COMPONENT_HEATSINK_1CONNECT;
                            dir = Direction.BOTTOM;
                        } else if (top == 0 && bottom == 0 && left != 0 && right == 0) {
                            spriteType = TileSprite.COMPONENT_HEATSINK_1CONNECT;
                            dir = Direction.LEFT;
                        } else if (top == 0 && bottom == 0 && left == 0 && right != 0) {
                            spriteType = TileSprite.COMPONENT_HEATSINK_1CONNECT;
                            dir = Direction.RIGHT;
                        }

                        // Each heatsink counts toward the difficulty bounds.
                        TileEntity newTile = applySprite(tile, spriteType);
                        difficultyCount += 1;
                        newTile.tileModel.rotate(dir);
                        newTile.tileModel.setEndSide(dir);
                        if (TileSprite.COMPONENT_HEATSINK_4CONNECT.equals(spriteType)) {
                            newTile.tileModel.setStartSide(dir);
                        } else {
                            newTile.tileModel.setStartSide((Direction) EngineUtils.randomEnumValue(Direction.class));
                        }
                    }
                }
            }
        }
    }


	/**
	 * A pocket component needs more than retryStep pipes since the last component, so at least 4
	 * with the value 3.
	 */
	private static int retryStep = 3;

	/**
	 * Routes a chain of pipes and components outward from the given tile and
	 * returns the number of tiles the chain was given.
	 */
	private int routeChain(TileEntity tile, Direction outlet, TileType state, int pipesInChain, boolean zipAllowed, Difficulty difficulty) {
		// comps starts at 1 for the starting tile and grows by one per plain tile, plus each
		// branch's own count.
		int comps = 1;
		// branches counts tees laid on this chain. Once it reaches pipesInChain, tees are no
		// longer offered.
		int branches = 1;
		boolean cont = true;
		// Limits plain-colour chains to two reversers per call.
		int reverseCount = 0;
		// Pipes laid since the last pocket component. It raises the pocket chance and gates the
		// pocket by retryStep.
		int pipesSinceComp = 0;

		while (cont) {
			// An existing straight pipe may be crossed; applySprite later turns it into a cross.
			TileEntity newTile = getNeighbour(tile, outlet);
			if (newTile == null || (!newTile.tileModel.getType().equals(TileSprite.EMPTY) && !newTile.tileModel.getType()
					.equals(TileSprite.PIPE_STRAIGHT))) {
				cont = false;
				// When the chain stops at a three-connection tail, placeNextComponent reduces it
				// to two connections so no side is left dangling.
				if (Connections.THREE.equals(tile.tileModel.getDefinition().getConnections())) {
					placeNextComponent(tile);
				}
				break;
			}

			// Check whether the left, front and right neighbours can still take a connection
			TileEntity left = getNeighbour(newTile, outlet.subtract(Direction.LEFT));
			TileEntity front = getNeighbour(newTile, outlet);
			TileEntity right = getNeighbour(newTile, outlet.add(Direction.LEFT));
			// A side is free if it is empty or is an open straight pipe end there.
			// add(Direction.LEFT) is the side this code calls right, and subtract(Direction.LEFT)
			// the side it calls left.
			boolean le = left != null && (TileSprite.EMPTY.equals(left.tileModel.getType()) || isOpenPipeEnd(left, outlet.subtract(Direction.LEFT)));
			boolean fe = front != null && (TileSprite.EMPTY.equals(front.tileModel.getType()) || isOpenPipeEnd(front, outlet));
			boolean re = right != null && (TileSprite.EMPTY.equals(right.tileModel.getType()) || isOpenPipeEnd(right, outlet.add(Direction.LEFT)));
			// Placeholder sprite that each path below replaces, unless the chain ends without
			// laying a pipe.
			TileSprite tileType = TileSprite.COMPONENT_ANTIVIRUS_ICON;
			// entry is the direction a tee's branch chain leaves through. For non-tee tiles it is
			// unused.
			Direction entry = outlet.getOpposite();
			Direction rotate = outlet;
			// Cleared on paths that end the chain or jump to a radio receiver, so no tile is laid
			// in the block below.
			boolean makePipe = true;
			if (le && fe && re) {
				// Decide a pipe type
				if (branches >= pipesInChain) {
					// The tee is dropped from the choices once the branch budget is spent.
					tileType = (TileSprite) EngineUtils.randomListElement(Arrays.asList(new TileSprite[] { TileSprite.PIPE_STRAIGHT, TileSprite.PIPE_BENT}));
				} else {
					tileType = (TileSprite) EngineUtils.randomListElement(Arrays.asList(new TileSprite[] { TileSprite.PIPE_STRAIGHT, TileSprite.PIPE_TEE, TileSprite.PIPE_BENT}));
				}

				if (TileSprite.PIPE_BENT.equals(tileType)) {
					// A bent pipe turns right (add LEFT) or left (subtract LEFT) at random.
					Direction oRotate = (Direction) EngineUtils.randomListElement(Arrays.asList(new Direction[] { Direction.LEFT, Direction.TOP}));
					rotate = outlet.add(oRotate);
					if (Direction.LEFT.equals(oRotate)) {
						outlet = outlet.add(Direction.LEFT);
					} else {
						outlet = outlet.subtract(Direction.LEFT);
					}
				} else if (TileSprite.PIPE_TEE.equals(tileType)) {
					// A tee picked with TOP turns the main chain left and sends the branch to the
					// opposite side. Otherwise the branch goes straight on and the main chain
					// turns.
					Direction oRotate = (Direction) EngineUtils.randomListElement(Arrays.asList(new Direction[] { Direction.LEFT, Direction.TOP, Direction.RIGHT }));
					rotate = outlet.add(oRotate);
					if (oRotate.equals(Direction.TOP)) {
						outlet = outlet.subtract(Direction.LEFT);
						entry = outlet.getOpposite();
					} else {
						entry = outlet;
						outlet = outlet.add(oRotate);
					}
				}
			} else if (!le || !fe || re) {
				// Left blocked, front and right free: the chain goes straight, turns right, or
				// tees with a forward branch and a right-turning main chain.
				if (!le && fe && re) {
					// Decide a pipe type
					if (branches >= pipesInChain) {
						tileType = (TileSprite) EngineUtils.randomListElement(Arrays.asList(new TileSprite[] { TileSprite.PIPE_STRAIGHT, TileSprite.PIPE_BENT}));
					} else {
						tileType = (TileSprite) EngineUtils.randomListElement(Arrays.asList(new TileSprite[] { TileSprite.PIPE_STRAIGHT, TileSprite.PIPE_TEE, TileSprite.PIPE_BENT}));
					}

					if (TileSprite.PIPE_BENT.equals(tileType)) {
						rotate = outlet.add(Direction.LEFT);
						outlet = outlet.add(Direction.LEFT);
					} else if (TileSprite.PIPE_TEE.equals(tileType)) {
						rotate = outlet.add(Direction.LEFT);
						entry = outlet;
						outlet = outlet.add(Direction.LEFT);
					}
				} else if (!le && fe && !re) {
					// Straight pipe
					tileType = TileSprite.PIPE_STRAIGHT;
				} else if (!le && !fe && re) {
					// Right pipe
					tileType = TileSprite.PIPE_BENT;
					rotate = outlet.add(Direction.LEFT);
					outlet = outlet.add(Direction.LEFT);
				} else if (le && !fe && !re) {
					// Left pipe
					tileType = TileSprite.PIPE_BENT;
					rotate = outlet.add(Direction.TOP);
					outlet = outlet.subtract(Direction.LEFT);
				} else if (le && !fe && re) {
					// Left and right free, front blocked: a tee with left and right outlets is
					// allowed only while the branch budget lasts.
					if (branches < pipesInChain) {
						tileType = (TileSprite) EngineUtils.randomListElement(Arrays.asList(new TileSprite[] { TileSprite.PIPE_TEE, TileSprite.PIPE_BENT }));
					} else {
						tileType = TileSprite.PIPE_BENT;
					}

					if (TileSprite.PIPE_BENT.equals(tileType)) {
						Direction oRotate = (Direction) EngineUtils.randomListElement(Arrays.asList(new Direction[] { Direction.LEFT, Direction.TOP }));
						rotate = outlet.add(oRotate);
						if (Direction.LEFT.equals(oRotate)) {
							outlet = outlet.add(Direction.LEFT);
						} else {
							outlet = outlet.subtract(Direction.LEFT);
						}
					} else {
						// The tee keeps the main chain turning left and branches to the right.
						rotate = outlet.getOpposite();
						outlet = outlet.subtract(Direction.LEFT);
						entry = outlet.getOpposite();
					}
				} else if (TileSprite.EMPTY.equals(newTile.tileModel.getType())) {
					// Dead end on an empty tile: either start a new chain elsewhere or close this one
					// Available nodes
					List nodes = findLargestEmptyRegion();
					// With a 0.33 chance, and only while difficultyCount is below maxCount and the
					// largest empty region has at least minChainLength cells, the dead-end cell
					// becomes a radio emitter and the chain continues from a receiver elsewhere.
					if (!(difficultyCount >= maxCount) && nodes.size() >= minChainLength && (Math.random() < 0.33f)) {
						// The emitter can raise the chain's state from its neighbours, so the
						// state is read back before the receiver is made.
						placeRadioEmitters(newTile, tile, state);
						state = newTile.tileModel.getState();
						// The receiver is placed in the region found before the emitter was
						// placed.
						TileEntity pipeTo = placeRadioReceiver(state, nodes);

						difficultyCount++;
						// The continuation from the receiver has a tee budget of 1 and adds its
						// length to this chain's count.
						comps = comps + routeChain(pipeTo, pipeTo.tileModel.getOrientation(), state, 1, zipAllowed, difficulty);
						makePipe = false;
					} else {
						// pickup a tile
						if (TileType.SUPERFLUX.equals(state)) {
							// On HARD, a SUPERFLUX chain ends in an infected processor half the
							// time; otherwise it ends in a clean one.
							if (Difficulty.HARD.equals(difficulty) && Math.random() < 0.5) {
								tileType = TileSprite.PROCESSOR_INFECTED_1ENTRY;
							} else {
								tileType = TileSprite.PROCESSOR_CLEAN_1ENTRY;
							}

						} else {
							// Zipped and VIRUS states cannot end in a processor directly. They
							// must first be turned into a plain colour, or the chain must move
							// through a radio pair or end in a heatsink.
							if (TileType.ZIPBLUE.equals(state) || TileType.ZIPYELLOW.equals(state) || TileType.VIRUS.equals(state)) {
								// No place for processor

								if (Connections.ONE.equals(tile.tileModel.getDefinition().getConnections()) || Connections.THREE.equals(tile.tileModel.getDefinition().getConnections()) || Connections.FOUR.equals(tile.tileModel.getDefinition().getConnections()) || tile.tileModel.isSplitter()) {
									// Place a radio emitter and continue from a new chain
									if (!(difficultyCount >= maxCount) && nodes.size() >= minChainLength) {
										// Same emitter and receiver jump as above, without the
										// random draw and without counting the receiver.
										placeRadioEmitters(newTile, tile, state);
										state = newTile.tileModel.getState();
										TileEntity pipeTo = placeRadioReceiver(state, nodes);
										comps = comps + routeChain(pipeTo, pipeTo.tileModel.getOrientation(), state, 1, zipAllowed, difficulty);
										makePipe = false;
									} else {
										// A heatsink closes the chain when no emitter may be
										// placed.
										tileType = TileSprite.COMPONENT_HEATSINK_1CONNECT;
									}

								} else {

									// Otherwise the previous tile is rebuilt as an unzipper or
									// antivirus, so the new processor receives a plain colour.
									TileSprite cOrientedtileType = null;
									// The rebuilt component keeps the previous tile's orientation.
									Direction compRotation = tile.tileModel.getOrientation();
									if (TileType.ZIPBLUE.equals(state) || TileType.ZIPYELLOW.equals(state)) {
										// The previous tile's connection kind selects the straight
										// or bent unzipper sprite.
										switch (tile.tileModel.getDefinition().getConnections().ordinal() + 1) {
											case 3:
												cOrientedtileType = TileSprite.COMPONENT_UNZIPPER_2CONNECT_STRAIGHT;
												break;
											case 4:
												cOrientedtileType = TileSprite.COMPONENT_UNZIPPER_2CONNECT_BENT;
												break;
											default:
												break;
										}

										// The state passed to the processor is the unzipped
										// colour.
										state = TileType.unzip(state);
									} else if (TileType.VIRUS.equals(state)) {
										// VIRUS becomes BLUE with a 0.65 chance and YELLOW
										// otherwise, and the matching antivirus sprite follows.
										if (Math.random() < 0.65f) {
											state = TileType.BLUE;
										} else {
											state = TileType.YELLOW;
										}

										switch (tile.tileModel.getDefinition().getConnections().ordinal() + 1) {
											case 3:
												cOrientedtileType = TileType.BLUE.equals(state) ? TileSprite.COMPONENT_ANTIVIRUSBLUE_2CONNECT_STRAIGHT : TileSprite.COMPONENT_ANTIVIRUSYELLOW_2CONNECT_STRAIGHT;
												break;
											case 4:
												cOrientedtileType = TileType.BLUE.equals(state) ? TileSprite.COMPONENT_ANTIVIRUSBLUE_2CONNECT_BENT : TileSprite.COMPONENT_ANTIVIRUSYELLOW_2CONNECT_BENT;
												break;
											default:
												break;
										}

									}

									// Now add a connector component center
									TileEntity comp = applySprite(tile, cOrientedtileType);
									comp.tileModel.rotate(compRotation);
									comp.tileModel.setEndSide(compRotation);
									comp.tileModel.setStartSide((Direction) EngineUtils.randomEnumValue(Direction.class));
									comp.tileModel.setState(state);
									// After the conversion, the chain ends in a clean processor on
									// the dead-end cell.
									tileType = TileSprite.PROCESSOR_CLEAN_1ENTRY;
								}

							} else {
								// Plain BLUE and YELLOW chains end in a clean processor directly.
								tileType = TileSprite.PROCESSOR_CLEAN_1ENTRY;
							}

						}
					}
					// The end tile is rotated by the outlet and TOP, and the loop stops after it
					// is laid.
					rotate = outlet.add(Direction.TOP);
					cont = false;

					// END pipe block
				} else {
					// The next cell is an existing straight pipe that cannot be crossed here, so
					// the chain stops without laying anything.
					cont = false;
					if (Connections.THREE.equals(tile.tileModel.getDefinition().getConnections())) {
						placeNextComponent(tile);
					}
					makePipe = false;
				}
			} else {
				// Left and front free, right blocked: go straight, turn left, or tee with a
				// forward branch and a left-turning main chain.
				if (branches >= pipesInChain) {
					tileType = (TileSprite) EngineUtils.randomListElement(Arrays.asList(new TileSprite[] { TileSprite.PIPE_STRAIGHT, TileSprite.PIPE_BENT }));
				} else {
					tileType = (TileSprite) EngineUtils.randomListElement(Arrays.asList(new TileSprite[] { TileSprite.PIPE_STRAIGHT, TileSprite.PIPE_TEE, TileSprite.PIPE_BENT }));
				}

				if (TileSprite.PIPE_BENT.equals(tileType)) {
					rotate = outlet.add(Direction.TOP);
					outlet = outlet.subtract(Direction.LEFT);
				} else if (TileSprite.PIPE_TEE.equals(tileType)) {
					// The tee's branch goes forward while the main chain turns left.
					rotate = outlet.subtract(Direction.LEFT);
					entry = outlet;
					outlet = outlet.subtract(Direction.LEFT);
				}
			}
			// END pipe block
			if (makePipe) {
				// A straight pipe laid over an existing straight pipe becomes a cross here.
				newTile = applySprite(newTile, tileType);
				// Percentage chance of a pocket component. Zipped chains that already have a
				// reverser get double maxPipes (60 or 80). Other chains get maxPipes plus
				// pipesSinceComp; for example 30 + 4 = 34.
				int zipIxPockets;
				if (zipAllowed && (TileType.ZIPBLUE.equals(state) || TileType.ZIPYELLOW.equals(state))) {
					zipIxPockets = maxPipes * 2;
				} else {
					zipIxPockets = maxPipes + pipesSinceComp;
				}

				// A pocket is tried only after more than retryStep pipes, passes its percentage
				// draw, and never goes on crosses or processors.
				TileType newState = state;
				// Pocket
				if (pipesSinceComp > retryStep && ((Math.random() * 100) < zipIxPockets) && !TileSprite.PIPE_CROSS.equals(newTile.tileModel.getType()) && !TileSprite.PROCESSOR_CLEAN_1ENTRY.equals(newTile.tileModel.getType()) && !TileSprite.PROCESSOR_INFECTED_1ENTRY.equals(newTile.tileModel.getType())) {
					ComponentType cType = null;
					if (TileType.ZIPBLUE.equals(state) || TileType.ZIPYELLOW.equals(state)) {
						// A zipped chain gets, on a 0.5 draw, at most one reverser per call, which
						// swaps the colour and then allows the doubled pocket chance. Otherwise it
						// gets an unzipper.
						if (!zipAllowed && Math.random() < 0.5) {
							cType = ComponentType.REVERSER;
							newState = TileType.swapColor(state);
							zipAllowed = true;
						} else {
							cType = ComponentType.UNZIPPER;
							newState = TileType.unzip(state);
						}

					} else {
						// Plain colours get up to two reversers per call. SUPERFLUX, and colours
						// past that limit, get no component.
						if (reverseCount < 2 && (TileType.BLUE.equals(state) || TileType.YELLOW.equals(state))) {
							cType = ComponentType.REVERSER;
							newState = TileType.swapColor(state);
							reverseCount = reverseCount + 1;
						} else if (TileType.VIRUS.equals(state))	{

							// An antivirus turns VIRUS into BLUE with a 0.65 chance, else YELLOW.
							cType = ComponentType.ANTIVIRUS;
							if (Math.random() < 0.65f) {
								newState = TileType.BLUE;
							} else {
								newState = TileType.YELLOW;
							}
						}
					}
					// The switches map the laid pipe shape to the same shape of the chosen
					// component.
					if (cType != null) {
						switch (cType.ordinal() + 1) {
							case 4: // ComponentType.UNZIPPER:
								switch (tileType.ordinal() + 1) {
									case 2: // 2connect straight
										tileType = TileSprite.COMPONENT_UNZIPPER_2CONNECT_STRAIGHT;
										break;
									case 3: // 2connect bent
										tileType = TileSprite.COMPONENT_UNZIPPER_2CONNECT_BENT;
										break;
									case 4: // 3connect
										tileType = TileSprite.COMPONENT_UNZIPPER_3CONNECT;
										break;
								}
								break;
							case 5: // ComponentType.REVERSER:
								// zipped states
								if (!TileType.BLUE.equals(newState) && !TileType.YELLOW.equals(newState)) {

									switch (tileType.ordinal() + 1) {
										case 2: // 2connect straight
											tileType = TileSprite.COMPONENT_REVERSER_ZIP_2CONNECT_STRAIGHT;
											break;
										case 3: // 2connect bent
											tileType = TileSprite.COMPONENT_REVERSER_ZIP_2CONNECT_BENT;
											break;
										case 4: // 3connect
											tileType = TileSprite.COMPONENT_REVERSER_ZIP_3CONNECT;
											break;
									}
								} else {
									switch (tileType.ordinal() + 1) {
										case 2: // 2connect straight
											tileType = TileSprite.COMPONENT_REVERSER_2CONNECT_STRAIGHT;
											break;
										case 3: // 2connect bent
											tileType = TileSprite.COMPONENT_REVERSER_2CONNECT_BENT;
											break;
										case 4: // 3connect
											tileType = TileSprite.COMPONENT_REVERSER_3CONNECT;
											break;
									}
								}
								break;
							case 11: // ComponentType.ANTIVIRUS:
								switch (tileType.ordinal() + 1) {
									case 2: // 2connect straight
										if (TileType.BLUE.equals(newState)) {
											tileType = TileSprite.COMPONENT_ANTIVIRUSBLUE_2CONNECT_STRAIGHT;
										} else {
											tileType = TileSprite.COMPONENT_ANTIVIRUSYELLOW_2CONNECT_STRAIGHT;
										}
										break;
									case 3: // 2connect bent
										if (TileType.BLUE.equals(newState)) {
											tileType = TileSprite.COMPONENT_ANTIVIRUSBLUE_2CONNECT_BENT;
										} else {
											tileType = TileSprite.COMPONENT_ANTIVIRUSYELLOW_2CONNECT_BENT;
										}
										break;
									case 4: // 3connect
										if (TileType.BLUE.equals(newState)) {
											tileType = TileSprite.COMPONENT_ANTIVIRUSBLUE_3CONNECT;
										} else {
											tileType = TileSprite.COMPONENT_ANTIVIRUSYELLOW_3CONNECT;
										}
										break;
								}
								break;
							default:
								break;
						}

						// The component replaces the pipe just laid. It counts toward difficulty
						// and restarts the pipe counter.
						newTile = applySprite(newTile, tileType);
						difficultyCount++;
						pipesSinceComp = 0;
					} else {
						// No component fits this state, so the counter is neither reset nor
						// increased.
						newState = state;
					}
				} else {
					// No pocket this time; one more pipe since the last component.
					newState = state;
					pipesSinceComp++;
				}

				// Crosses always use BOTTOM.
				if (newTile.tileModel.getType().equals(TileSprite.PIPE_CROSS)) {
					newTile.tileModel.rotate(Direction.BOTTOM);
					newTile.tileModel.setEndSide(Direction.BOTTOM);
				} else {
					// Batteries start on their end side; every other tile starts on a random side.
					newTile.tileModel.rotate(rotate);
					newTile.tileModel.setEndSide(newTile.tileModel.getOrientation());
					if (newTile.tileModel.isBattery()) {
						newTile.tileModel.setStartSide(newTile.tileModel.getOrientation());
					} else {
						newTile.tileModel.setStartSide((Direction) EngineUtils.randomEnumValue(Direction.class));
					}
				}
				// Set the tile side states etc
				if (TileSprite.PROCESSOR_CLEAN_1ENTRY.equals(newTile.tileModel.getType())) {
					((ProcessorInfectionState) newTile.tileModel).setEntryState(outlet.getOpposite(), newState);
				} else if (!TileSprite.PROCESSOR_INFECTED_1ENTRY.equals(newTile.tileModel.getType())) {
					// Clean processors store the state on their entry side, infected processors
					// keep theirs, and every other tile takes the new state.
					newTile.tileModel.setState(newState);
				}
				// Three-connection tiles, tees or three-way pocket components, start a branch
				// through entry with a tee budget of 1. The branch is laid before this chain moves
				// on.
				if (tileType.toTile().getConnections().equals(Connections.THREE)) {
					comps = comps + routeChain(newTile, entry, newState, 1, zipAllowed, difficulty);
					branches++;

					state = newState;
					tile = newTile;
				} else {
					// The new tile becomes the tail, and the loop continues from it through
					// outlet.
					state = newState;
					tile = newTile;
					comps++;
				}
			}
		}
		// Sum of tiles laid along this chain and all its branches and radio continuations.
		return comps;
	}


    /**
     * Log tag used by findLargestEmptyRegion and getTileFromPosition.
     */
    private static final String TAG = CircuitBoard.class.getSimpleName();



    /**
     * Grows a pipe from the given tile until it ends in a processor or can't go on,
     * branching off further pipes at tees.
     *
     * @param tile current tile
     * @param direction tile connection
     * @param level state given to the placed tiles
     * @param recursionValue limit on tees: at most recursionValue - 1 tees are placed along this pipe
     * @return number of expanded pipes
     */
    private int growPipes(TileEntity tile, Direction direction, TileType level, int recursionValue) {
        // tees starts at 1, so a pipe grown with recursionValue 1 never offers a tee.
        int tees = 1;
        // Counts the starting tile and each tile laid here. Branch results are not added.
        int expandedpipes = 0;
        TileSprite component = TileSprite.COMPONENT_ANTIVIRUS_ICON;
        boolean done = false;
        expandedpipes++;
        TileEntity nextTile;
        while (!done) {
            nextTile = getNeighbour(tile, direction);

            // The pipe may move into an empty cell or cross an existing straight pipe.
            if (nextTile != null && (nextTile.tileModel.getType().equals(TileSprite.EMPTY) || nextTile.tileModel.getType().equals(TileSprite.PIPE_STRAIGHT))) {


                //Pipe on the left
                TileEntity left = getNeighbour(nextTile, direction.subtract(Direction.LEFT));
                // Free-side tests are the same as in routeChain: empty, or an open straight pipe
                // end.
                boolean leftPipe = (left != null && (TileSprite.EMPTY.equals(left.tileModel.getType()) || isOpenPipeEnd(left, direction.subtract(Direction.LEFT))));

                //pipe in front

                TileEntity front = getNeighbour(nextTile, direction);
                boolean frontPipe = (front != null && (TileSprite.EMPTY.equals(front.tileModel.getType()) || isOpenPipeEnd(front, direction)));

                //pipe on the right
                TileEntity right = getNeighbour(nextTile, direction.add(Direction.LEFT));
                boolean rightPipe = (right != null && (TileSprite.EMPTY.equals(right.tileModel.getType()) || isOpenPipeEnd(right, direction.add(Direction.LEFT))));

                // Cleared when the pipe stops at an existing straight pipe, so nothing is laid
                // there.
                boolean placePipe = true;
                // oddConnection is where a tee's branch leaves. By default it points back the way
                // the pipe came.
                Direction oddConnection = direction.getOpposite();
                Direction orientation;
                Direction next;
                Direction newDirection;

                if (leftPipe && frontPipe && rightPipe) {

                    //Choose 3 type value
                    if (tees < recursionValue) {
                        // Tees are offered only while tees is below recursionValue.
                        List<TileSprite> values = Arrays.asList(TileSprite.PIPE_STRAIGHT, TileSprite.PIPE_TEE, TileSprite.PIPE_BENT);
                        component = (TileSprite) EngineUtils.randomListElement(values);
                    } else {
                        List<TileSprite> values = Arrays.asList(TileSprite.PIPE_STRAIGHT, TileSprite.PIPE_BENT);
                        component = (TileSprite) EngineUtils.randomListElement(values);
                    }

                    // A bent pipe turns right (add LEFT) or left (subtract LEFT) at random.
                    if (TileSprite.PIPE_BENT.equals(component)) {
                        next = (Direction) EngineUtils.randomListElement(Arrays.asList(Direction.LEFT, Direction.TOP));
                        orientation = direction.add(next);
                        direction = Direction.LEFT.equals(next) ? direction.add(Direction.LEFT) : direction.subtract(Direction.LEFT);

                    } else if (TileSprite.PIPE_TEE.equals(component)) {
                        next = (Direction) EngineUtils.randomListElement(Arrays.asList(Direction.LEFT, Direction.TOP, Direction.RIGHT));
                        orientation = direction.add(next);
                        if (next.equals(Direction.TOP)) {
                            newDirection = direction.subtract(Direction.LEFT);
                            oddConnection = newDirection.getOpposite();
                            direction = newDirection;
                        } else {

                            // A forward branch, with the main pipe turning by the chosen side.
                            oddConnection = direction;
                            newDirection = direction.add(next);
                            direction = newDirection;
                        }
                    } else {
                        orientation = direction;
                    }
                } else if (!leftPipe && frontPipe && rightPipe) {
                    if (tees < recursionValue) {
                        List<TileSprite> values = Arrays.asList(TileSprite.PIPE_STRAIGHT, TileSprite.PIPE_TEE, TileSprite.PIPE_BENT);
                        component = (TileSprite) EngineUtils.randomListElement(values);
                    } else {
                        List<TileSprite> values = Arrays.asList(TileSprite.PIPE_STRAIGHT, TileSprite.PIPE_BENT);
                        component = (TileSprite) EngineUtils.randomListElement(values);
                    }

                    if (TileSprite.PIPE_BENT.equals(component)) {
                        orientation = direction.add(Direction.LEFT);
                        direction = direction.add(Direction.LEFT);
                    } else if (TileSprite.PIPE_TEE.equals(component)) {
                        orientation = direction.add(Direction.LEFT);
                        oddConnection = direction;
                        newDirection = direction.add(Direction.LEFT);
                        direction = newDirection;
                    } else {
                        orientation = direction;
                    }
                } else if (leftPipe && frontPipe && !rightPipe) {


                    if (tees < recursionValue) {
                        List<TileSprite> values = Arrays.asList(TileSprite.PIPE_STRAIGHT, TileSprite.PIPE_TEE, TileSprite.PIPE_BENT);
                        component = (TileSprite) EngineUtils.randomListElement(values);
                    } else {
                        List<TileSprite> values = Arrays.asList(TileSprite.PIPE_STRAIGHT, TileSprite.PIPE_BENT);
                        component = (TileSprite) EngineUtils.randomListElement(values);
                    }

                    if (TileSprite.PIPE_BENT.equals(component)) {
                        orientation = direction.add(Direction.TOP);
                        direction = direction.subtract(Direction.LEFT);
                    } else if (TileSprite.PIPE_TEE.equals(component)) {
                        oddConnection = direction;
                        orientation = direction.subtract(Direction.LEFT);
                        newDirection = direction.subtract(Direction.LEFT);
                        direction = newDirection;
                    } else {
                        orientation = direction;
                    }

                } else if (!leftPipe && frontPipe && !rightPipe) {
                    //Preference is a straight pipe
                    orientation = direction;
                    component = TileSprite.PIPE_STRAIGHT;

                } else if (!leftPipe && !frontPipe && rightPipe) {
                    //Preference is a bent pipe
                    orientation = direction.add(Direction.LEFT);
                    direction = direction.add(Direction.LEFT);
                    component = TileSprite.PIPE_BENT;
                } else if (leftPipe && !frontPipe && !rightPipe) {
                    //Preference is a bent pipe
                    orientation = direction.add(Direction.TOP);
                    direction = direction.subtract(Direction.LEFT);
                    component = TileSprite.PIPE_BENT;
                } else if (leftPipe && !frontPipe && rightPipe) {
                    // Front blocked with both sides free: tee into both sides if the budget
                    // allows, otherwise bend one way at random.
                    if (tees < recursionValue) {
                        List<TileSprite> values = Arrays.asList(TileSprite.PIPE_TEE, TileSprite.PIPE_BENT);
                        component = (TileSprite) EngineUtils.randomListElement(values);
                    } else {
                        component = TileSprite.PIPE_BENT;
                    }


                    if (TileSprite.PIPE_BENT.equals(component)) {

                        //Pick one turn
                        List<Direction> dirs = Arrays.asList(Direction.LEFT, Direction.TOP);
                        Direction turn = (Direction) EngineUtils.randomListElement(dirs);
                        orientation = direction.add(turn);
                        direction = Direction.LEFT.equals(turn) ? direction.add(Direction.LEFT) : direction.subtract(Direction.LEFT);

                    } else {
                        // The tee sends the main pipe left and its branch right.
                        orientation = direction.getOpposite();
                        newDirection = direction.subtract(Direction.LEFT);
                        oddConnection = newDirection.getOpposite();
                        direction = newDirection;
                    }
                } else {
                    // All three sides blocked: an empty cell becomes a clean one-entry processor
                    // and ends the pipe.
                    if (TileSprite.EMPTY.equals(nextTile.tileModel.getType())) {
                        component = TileSprite.PROCESSOR_CLEAN_1ENTRY;
                        orientation = direction.add(Direction.TOP);
                        done = true;
                    } else {
                        // A blocked existing straight pipe ends the pipe. A tee tail is trimmed to
                        // two connections.
                        done = true;
                        if (tile.tileModel.getType().equals(TileSprite.PIPE_TEE)) {

                            placeNextComponent(tile);
                        }
                        placePipe = false;
                        orientation = direction;
                    }
                }

                // The level state is written to every tile laid, including the final processor.
                if (placePipe) {
                    tile = applySprite(nextTile, component);


                    // Crosses always use BOTTOM; other tiles use the chosen orientation.
                    if (tile.tileModel.getType().equals(TileSprite.PIPE_CROSS)) {
                        tile.tileModel.rotate(Direction.BOTTOM);
                        tile.tileModel.setEndSide(Direction.BOTTOM);

                    } else {
                        tile.tileModel.rotate(orientation);
                        tile.tileModel.setEndSide(tile.tileModel.getOrientation());
                        if(tile.tileModel.isBattery()){
                            tile.tileModel.setStartSide(tile.tileModel.getOrientation());

                        }else {
                            tile.tileModel.setStartSide((Direction) EngineUtils.randomEnumValue(Direction.class));

                        }
                    }


                    // applySprite gave a fresh view, so the state is set again here.
                    tile.tileModel.setState(level);


                    if (TileSprite.PROCESSOR_CLEAN_1ENTRY.equals(tile.tileModel.getType())) {
                        ProcessorInfectionState pr = (ProcessorInfectionState) tile.tileModel;
                        pr.setEntryState(direction.getOpposite(), level);
                    } else if (TileSprite.PIPE_TEE.equals(component)) {

                        // Counts this tee against the budget, then grows its branch with a budget
                        // of 1, so the branch has no tees.
                        tees++;

                        growPipes(tile, oddConnection, level, 1);

                    }
                    expandedpipes++;
                }

            } else {

                // Off the grid or blocked by a non-pipe tile: a tee tail is trimmed and the pipe
                // ends.
                if (tile.tileModel.getType().equals(TileSprite.PIPE_TEE)) {
                    placeNextComponent(tile);
                }
                done = true;
            }
        }


        // Counts only tiles laid on this pipe, not on its branches.
        return expandedpipes;
    }

    /**
     * Replaces a tile with a two-connection version of it, dropping the side that leads nowhere.
     *
     * @param tileEntity tile to replace
     * @return the placed tile
     */
    private TileEntity placeNextComponent(TileEntity tileEntity) {

        // EMPTY remains when no two-connection variant applies.
        TileSprite separator = TileSprite.EMPTY;
        ComponentType componentType = null;
        Connections connections = Connections.NONE;
        Direction sourceConnection = Direction.BOTTOM;
        Direction destinationConnection = sourceConnection;
        boolean isComponent = false;
        // Only splitters are treated as components here. The component type selects the sprite
        // family below.
        if (tileEntity.tileModel.isSplitter()) {
            componentType = ((Component) tileEntity.tileModel.getDefinition()).getType();
            isComponent = true;
        }

        // The side to drop is the last side, in getSides order, whose neighbour does not connect
        // back. If every side is matched, the first side is dropped.
        List<Direction> pos = tileEntity.tileModel.getSides();
        sourceConnection = pos.get(0);
        TileType state = tileEntity.tileModel.getState();
        if (!pos.isEmpty()) {
            for (Direction dir : pos) {
                TileEntity opposite = getNeighbour(tileEntity, dir);
                if (opposite == null || opposite.tileModel == null || !opposite.tileModel.hasSide(dir.getOpposite())) {
                    sourceConnection = dir;
                }
            }

        }

        // The two sides left decide straight or bent and the rotation.
        pos.remove(sourceConnection);

        // Example: TOP and BOTTOM left gives TWO_STRAIGHT rotated BOTTOM; TOP and LEFT gives
        // TWO_BENT rotated LEFT. Pairs with both entries the same set nothing and keep
        // Connections.NONE.
        switch (pos.get(0)) {
            case TOP:


                switch (pos.get(1)) {
                    case TOP:
                        //Unexpected bug
                        break;
                    case RIGHT:
                        connections = Connections.TWO_BENT;
                        destinationConnection = Direction.TOP;
                        break;
                    case BOTTOM:
                        connections = Connections.TWO_STRAIGHT;
                        destinationConnection = Direction.BOTTOM;
                        break;
                    case LEFT:
                        connections = Connections.TWO_BENT;
                        destinationConnection = Direction.LEFT;
                        break;
                }
                break;
            case RIGHT:

                switch (pos.get(1)) {
                    case TOP:
                        connections = Connections.TWO_BENT;
                        destinationConnection = Direction.TOP;
                        break;
                    case RIGHT:
                        //Unexpected bug
                        break;
                    case BOTTOM:
                        connections = Connections.TWO_BENT;
                        destinationConnection = Direction.RIGHT;
                        break;
                    case LEFT:
                        connections = Connections.TWO_STRAIGHT;
                        destinationConnection = Direction.LEFT;
                        break;
                }
                break;
            case BOTTOM:

                switch (pos.get(1)) {
                    case TOP:
                        connections = Connections.TWO_STRAIGHT;
                        destinationConnection = Direction.TOP;
                        break;
                    case RIGHT:
                        connections = Connections.TWO_BENT;
                        destinationConnection = Direction.RIGHT;
                        break;
                    case BOTTOM:
                        //Unexpected bug
                        break;
                    case LEFT:
                        connections = Connections.TWO_BENT;
                        destinationConnection = Direction.BOTTOM;
                        break;
                }
                break;
            case LEFT:

                switch (pos.get(1)) {
                    case TOP:
                        connections = Connections.TWO_BENT;
                        destinationConnection = Direction.LEFT;
                        break;
                    case RIGHT:
                        connections = Connections.TWO_STRAIGHT;
                        destinationConnection = Direction.RIGHT;
                        break;
                    case BOTTOM:
                        connections = Connections.TWO_BENT;
                        destinationConnection = Direction.BOTTOM;
                        break;
                    case LEFT:
                        //Unexpected bug
                        break;

                }
                break;
        }


        // Antivirus keeps its colour and reverser its mode. Other component types keep EMPTY.
        if (isComponent) {

            switch (componentType) {

                case ANTIVIRUS:
                    switch (connections) {


                        case TWO_STRAIGHT:

                            AntivirusColor ant = ((AntivirusComponent) tileEntity.tileModel.getDefinition()).getColor();
                            separator = AntivirusColor.BLUE.equals(ant) ? TileSprite.COMPONENT_ANTIVIRUSBLUE_2CONNECT_STRAIGHT : TileSprite.COMPONENT_ANTIVIRUSYELLOW_2CONNECT_STRAIGHT;
                            break;
                        case TWO_BENT:
                            ant = ((AntivirusComponent) tileEntity.tileModel.getDefinition()).getColor();
                            separator = AntivirusColor.BLUE.equals(ant) ? TileSprite.COMPONENT_ANTIVIRUSBLUE_2CONNECT_BENT : TileSprite.COMPONENT_ANTIVIRUSYELLOW_2CONNECT_BENT;
                            break;
                    }
                    break;

                case REVERSER:

                    ReverserMode mode;
                    switch (connections) {

                        case TWO_STRAIGHT:
                            mode = ((ReverserComponent) tileEntity.tileModel.getDefinition()).getMode();
                            separator = ReverserMode.NORMAL.equals(mode) ? TileSprite.COMPONENT_REVERSER_2CONNECT_STRAIGHT : TileSprite.COMPONENT_REVERSER_ZIP_2CONNECT_STRAIGHT;
                            break;

                        case TWO_BENT:
                            mode = ((ReverserComponent) tileEntity.tileModel.getDefinition()).getMode();
                            separator = ReverserMode.NORMAL.equals(mode) ? TileSprite.COMPONENT_REVERSER_2CONNECT_BENT : TileSprite.COMPONENT_REVERSER_ZIP_2CONNECT_BENT;
                            break;
                    }
                    break;
                case UNZIPPER:
                    switch (connections) {

                        case TWO_STRAIGHT:
                            separator = TileSprite.COMPONENT_UNZIPPER_2CONNECT_STRAIGHT;
                            break;

                        case TWO_BENT:
                            separator = TileSprite.COMPONENT_UNZIPPER_2CONNECT_BENT;
                            break;
                    }
                    break;
            }
        } else {
            // Plain tiles become a straight or bent pipe.
            switch (connections) {
                case TWO_STRAIGHT:
                    separator = TileSprite.PIPE_STRAIGHT;
                    break;
                case TWO_BENT:
                    separator = TileSprite.PIPE_BENT;
                    break;
            }


        }
        // Rebuilt with a fresh view, so rotation, sides and the saved state are reapplied after
        // it.
        TileEntity result = applySprite(tileEntity, separator);


        result.tileModel.rotate(destinationConnection);
        result.tileModel.setEndSide(destinationConnection);
        result.tileModel.setStartSide((Direction) EngineUtils.randomEnumValue(Direction.class));
        // The state read before the rebuild is restored.
        result.tileModel.setState(state);

        return result;

    }

    /**
     * Finds the largest list of consecutive connected empty-tiles
     *
     * @return the tiles of the largest region
     */
    private List findLargestEmptyRegion() {
        List<TileEntity> list;

        // Starts empty, so a board where no tile has input returns an empty list.
        List<TileEntity> resultList = new ArrayList<>();
        list = new ArrayList<>();
        Set<TileEntity> marcados = new HashSet<>();

        // Column-major scan. Every unvisited tile with input starts a flood fill over neighbours
        // that also have input.
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                TileEntity tc = getTile(col, row);
                // hasInput() is what decides region membership here, not the EMPTY sprite.
                if (tc.tileModel.hasInput() && !marcados.contains(tc)) {

                    list.add(tc);
                    collectConnectedEmpty(tc, marcados, list);
                    // Strict greater-than keeps the first region found when sizes tie. A copy is
                    // taken because list is cleared and reused.
                    if (list.size() > resultList.size()) {
                        resultList = new ArrayList(list);
                    }
                    list.clear();
                }

                // Every scanned tile is marked, so later cells of an already filled region are
                // skipped.
                marcados.add(tc);
            }
        }
        // The message is built only when info logging is on, so the list is not turned into a
        // string otherwise.
        if (MisaTorLogger.isInfoEnabled()) {
            MisaTorLogger.infoWithTag(TAG, "getBiggestListOfConsecutiveEmptySpaces() -> " + resultList);
        }
        return resultList;
    }

    /**
     * Verifica el tamaño de una región.
     * A region consists of consecutive connected "0" in the board
     *
     * @param node tile to evaluate
     * @param set  tiles already visited
     * @return number of connected tiles found besides node
     */
    private int countConnectedEmpty(TileEntity node, Set<TileEntity> set) {

        // Depth-first count of input tiles reachable from node, not counting node itself. Example:
        // node with two input tiles in a row beside it gives 1 + (1 + 0) = 2. Recursion depth
        // grows with region size.
        int counter = 0;
        set.add(node);
        TileEntity item;

        List<TileEntity> neighbours = getNeighbours(node);
        Iterator<TileEntity> it = neighbours.iterator();
        while (it.hasNext()) {
            item = it.next();
            // Each tile is counted once, because the shared set is marked before the recursion
            // comes back.
            if (item.tileModel.hasInput() && !set.contains(item)) {
                counter += 1 + countConnectedEmpty(item, set);
            }
            // Tiles without input are also marked, so they are skipped quickly later.
            set.add(item);
        }

        return counter;
    }

    /**
     * A list of "0" tiles connected together in the board
     * a region consists of  "0" tiles.
     *
     * @param node An empty object position
     * @param set  tiles already visited
     * @param list the list of consecutive empty locations
     */
    private void collectConnectedEmpty(TileEntity node, Set<TileEntity> set, List<TileEntity> list) {
        TileEntity item;
        // Same depth-first walk as countConnectedEmpty, but it collects the tiles in visit order.
        // The caller adds the start node.
        set.add(node);
        List<TileEntity> neighbours = getNeighbours(node);
        Iterator<TileEntity> it = neighbours.iterator();
        while (it.hasNext()) {
            item = it.next();
            // Only input tiles not yet visited join the list and are expanded.
            if (item.tileModel.hasInput() && !set.contains(item)) {
                list.add(item);
                collectConnectedEmpty(item, set, list);
            }
            set.add(item);
        }
    }

    /**
     * Verifies if the tile is a straight pipe not facing against the direction
     * and the next tile of the pipe is empty.
     */
    private boolean isOpenPipeEnd(TileEntity tileEntity, Direction direction) {

        // getNeighbour returns null for a null tile, so this call comes before the null test below
        // without failing.
        TileEntity engine = getNeighbour(tileEntity, direction);

        // True only when the tile is a straight pipe whose orientation is not opposite to
        // direction, and the cell beyond it in that direction is empty. The routers treat such a
        // pipe as passable, and applySprite turns it into a cross.
        if (tileEntity != null && TileSprite.PIPE_STRAIGHT.equals(tileEntity.tileModel.getType())
                && !tileEntity.tileModel.getOrientation().isOppositeTo(direction)) {
            if (engine != null && TileSprite.EMPTY.equals(engine.tileModel.getType())) return true;

        }
        return false;

    }



    /**
    * A {@link GridBoard} holding the tile entities of a level.
    */


    private TileCallbacks level;
    /**
     * Passed to every TileEntity that placeTile creates, and also set as its visibilityMode.
     */
    private SpawnCondition settings;

    private TileEntity placeRandomGenerator(TileType generatorType) {

        // Math.random() is below 1, so the truncated indices stay within 0..columns-1 and
        // 0..rows-1.
        int col = (int) (Math.random() * columns);
        int row = (int) (Math.random() * rows);

        // init generator
        TileEntity generator;
        // VIRUS generators use the infected sprite; every other type uses the plain one, built
        // with the type as its mode.
        if (TileType.VIRUS.equals(generatorType)) {
            generator = placeTile(col, row, ComponentRegistry.createViewWithMode(TileSprite.COMPONENT_GENERATOR_INFECTED_1CONNECT.toTile(), generatorType));
        } else {
            generator = placeTile(col, row, ComponentRegistry.createViewWithMode(TileSprite.COMPONENT_GENERATOR_1CONNECT.toTile(), generatorType));
        }

        // set output direction
        Direction outDirection = (Direction) EngineUtils.randomEnumValue(Direction.class);
        // Any on-grid neighbour is accepted. On the freshly emptied board it is an empty cell.
        boolean outReady = (getNeighbour(generator, outDirection) != null);
        // check if direction is ready
        while (!outReady) {
            outDirection = (Direction) EngineUtils.randomEnumValue(Direction.class);
            // check if direction is ready
            outReady = (getNeighbour(generator, outDirection) != null);
        }
        
        // apply direction
        generator.tileModel.rotate(outDirection);
        // The output direction is stored as both rotation and end side. routeChain starts from
        // this orientation.
        generator.tileModel.setEndSide(outDirection);


        return generator;
    }

    private TileEntity placeGeneratorFromList(TileType generatorType, List pool) {

        // A random cell from the given region is rebuilt in place as a generator.
        TileEntity generator = (TileEntity) EngineUtils.randomListElement(pool);
        // init generator
        if (TileType.VIRUS.equals(generatorType)) {
            generator.setTile(ComponentRegistry.createViewWithMode(TileSprite.COMPONENT_GENERATOR_INFECTED_1CONNECT.toTile(), generatorType));
        } else {
            generator.setTile(ComponentRegistry.createViewWithMode(TileSprite.COMPONENT_GENERATOR_1CONNECT.toTile(), generatorType));
        }

        // set output direction
        Direction outDirection = (Direction) EngineUtils.randomEnumValue(Direction.class);
        // Unlike the first generator, the output must face an empty neighbour. Random directions
        // are drawn until one does.
        TileEntity testTile = getNeighbour(generator, outDirection);
        boolean outReady = (testTile != null && testTile.tileModel.getType().equals(TileSprite.EMPTY));
        while (!outReady) {
            outDirection = (Direction) EngineUtils.randomEnumValue(Direction.class);
            testTile = getNeighbour(generator, outDirection);
            // check if direction is ready
            outReady = (testTile != null && testTile.tileModel.getType().equals(TileSprite.EMPTY));
        }
        
        // apply direction
        generator.tileModel.rotate(outDirection);
        generator.tileModel.setEndSide(outDirection);

        return generator;
    }

    private TileEntity placeRadioReceiver(TileType type, List pool) {
        // turn a random tile of the pool into a radio receiver
        TileEntity generator = applySprite((TileEntity) EngineUtils.randomListElement(pool),
                TileSprite.COMPONENT_RADIORECEIVER_1CONNECT);

        // set output direction
        Direction outDirection = (Direction) EngineUtils.randomEnumValue(Direction.class);
        // Random directions are drawn until one faces an empty neighbour, which the chain from
        // this receiver then enters.
        TileEntity testTile = getNeighbour(generator, outDirection);
        boolean outReady = (testTile != null && testTile.tileModel.getType().equals(TileSprite.EMPTY));
        while (!outReady) {
            outDirection = (Direction) EngineUtils.randomEnumValue(Direction.class);
            testTile = getNeighbour(generator, outDirection);
            // check if direction is ready
            outReady = (testTile != null && testTile.tileModel.getType().equals(TileSprite.EMPTY));
        }

        // apply direction
        generator.tileModel.rotate(outDirection);
        generator.tileModel.setEndSide(outDirection);

        // init type
        generator.tileModel.setState(type);

        return generator;
    }

    private int countOccupiedCells() {
        // Counts cells whose sprite is not EMPTY. Together with countEmptyCells it always adds up
        // to rows times columns.
        int occureces = 0;
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                if (!TileSprite.EMPTY.equals(getTile(x, y).tileModel.getType())) {
                    occureces++;
                }
            }
        }
        return occureces;
    }

    private int countEmptyCells() {
        // Counts cells whose sprite is EMPTY.
        int occureces = 0;
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                if (TileSprite.EMPTY.equals(getTile(x, y).tileModel.getType())) {
                    occureces++;
                }
            }
        }
        return occureces;
    }

    public final TileEntity placeTile(int col, int row, Tile tile) {
        // A new entity is built, not an existing one updated, so earlier references to this cell
        // no longer point at the board.
        TileEntity done = new TileEntity(col, row, tile, settings, this.z());

        done.visibilityMode = settings;

        // placeCell stores the entity in the grid at (col, row).
        placeCell(col, row, done);
        return done;
    }

    // a straight pipe laid over a straight pipe becomes a cross
    private static TileEntity applySprite(TileEntity subject, TileSprite desired) {
        // Every other case builds the view from the sprite alone, so callers must set state,
        // rotation and sides again. The same entity is returned.
        if (TileSprite.PIPE_STRAIGHT.equals(desired) && TileSprite.PIPE_STRAIGHT.equals(subject.tileModel.getType())) {
            subject.setTile(ComponentRegistry.createView(TileSprite.PIPE_CROSS.toTile()));
        } else {
            subject.setTile(ComponentRegistry.createView(desired.toTile()));
        }

        return subject;
    }

    public final TileEntity getTileFromPosition(float x, float y) {
        // Cells are 60 units square. Example: (130, 65) gives column 2, row 1. Truncation toward
        // zero also maps small negative values such as -30 to 0.
        int col = (int) (x / 60.0F);
        int row = (int) (y / 60.0F);
        // When cellAt throws IndexOutOfBoundsException, the position is logged and null is
        // returned.
        try {
            return (TileEntity) cellAt(col, row);
        } catch (IndexOutOfBoundsException exc) {
            MisaTorLogger.warn(TAG, "getTileShapeFromPosition(" + x + ", " + y + ") KO: position is out of the grid !");
            return null;
        }
    }

    public final TileEntity getTile(int col, int row) {
        return (TileEntity) cellAt(col, row);
    }

    public final TileEntity getNeighbour(TileEntity form, Direction direction) {
        // Returns null for a null tile or for a position off the grid. Example: column 0 with LEFT
        // gives column -1, so null.
        TileEntity done = null;

        if (form != null) {
            int col = form.col;
            int row = form.row;
            // A direction not listed leaves the position unchanged, which returns the tile itself.
            switch (direction) {
                case RIGHT:
                    col++;
                    break;
                case BOTTOM:
                    row++;
                    break;
                case LEFT:
                    col--;
                    break;
                case TOP:
                    row--;
                    break;
                default:
                    break;
            }

            // Bounds check against the grid size, so getTile is called only for real cells.
            if (col >= 0 && row >= 0 && col < columns && row < rows) {
                done = getTile(col, row);
            }
        }
        return done;
    }

    private List getNeighbours(TileEntity tile) {

        // The order is top, bottom, left, right; placeCapacitors and placeHeatsinks see neighbours
        // in this order.
        List done = new ArrayList();
        if (tile != null) {
            int col = tile.col;
            int row = tile.row;

            // Each result is added only if it is not null.
            TileEntity up = getTile(col, row - 1);
            if (up != null) {
                done.add(up);
            }

            TileEntity down = getTile(col, row + 1);
            if (down != null) {
                done.add(down);
            }

            TileEntity left = getTile(col - 1, row);
            if (left != null) {
                done.add(left);
            }

            TileEntity right = getTile(col + 1, row);
            if (right != null) {
                done.add(right);
            }
        }
        return done;
    }

    public final void updateAllTiles(boolean shadows) {
        // update all tiles
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                // Null cells are skipped. shadows chooses between hiding the layer and refreshing
                // the main sprite's visibility.
                TileEntity tileEntity = getTile(col, row);
                if (tileEntity != null) {
                    if (shadows) {
                        tileEntity.hideLayer();
                    } else {
                        tileEntity.updateMainSpriteVisibility(false, false);
                    }
                }
            }
        }
    }

    public final List getPendingTiles() {

        // Collects entities whose tile reports isPending(), in column-major order.
        List done = new ArrayList();
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                if (getTile(col, row) != null) {
                    // Null cells are skipped before their model is read.
                    if (getTile(col, row).tileModel.isPending()) {
                        done.add(getTile(col, row));
                    }
                }
            }
        }

        return done;
    }

    public final List getProcessorTiles(ProcessorType type) {
        // A null type returns every processor. Otherwise only processors whose board holder exists
        // and has that kind.
        List done = new ArrayList();
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                TileEntity tileEntity = getTile(col, row);
                if (tileEntity != null) {
                    // The model is null-checked before isProcessor(), and the board holder before
                    // getKind().
                    if (tileEntity.tileModel != null && tileEntity.tileModel.isProcessor()
                            && (type == null || (((ProcessorInfectionState) tileEntity.tileModel).getBoardHolder() != null && type.equals(((ProcessorInfectionState) tileEntity.tileModel).getBoardHolder().getKind())))) {
                        done.add(tileEntity);
                    }
                }
            }
        }
        return done;
    }

    public final int countProcessorEntries(ProcessorType type) {
        // Adds up the number of entry states of every processor that matches type, with the same
        // null rule as getProcessorTiles.
        int done = 0;
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                TileEntity tileEntity = getTile(col, row);
                if (tileEntity.tileModel.isProcessor() && (type == null || (((ProcessorInfectionState) tileEntity.tileModel).getBoardHolder() != null && type.equals(((ProcessorInfectionState) tileEntity.tileModel).getBoardHolder().getKind())))) {
                    done = done + ((ProcessorInfectionState) tileEntity.tileModel).getEntryStates().size();
                }
            }
        }
        return done;
    }

    public final List getRadioReceiverCells() {
        // Returns tile models, not entities, unlike getProcessorTiles.
        List done = new ArrayList();
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                TileEntity tileEntity = getTile(col, row);
                // Only Component definitions have a type, so other definitions are skipped.
                com.misator.games.megaflux.component.Tile component = tileEntity.tileModel.getDefinition();
                if (component instanceof Component) {
                    ComponentType type = ((Component) component).getType();
                    if (ComponentType.RADIORECEIVER.equals(type)) {
                        done.add(getTile(col, row).tileModel);
                    }
                }
            }
        }
        return done;
    }

    private boolean hasProcessors() {
        // The break leaves only the row loop, but once the result is true later columns cannot
        // change it.
        boolean done = false;

        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                Tile tile = getTile(col, row).tileModel;
                if (tile.isProcessor()) {
                    done = true;
                    break;
                }
            }
        }
        return done;
    }

    public final boolean allConnected() {
        // True only if every side of every tile faces a neighbour that has the opposite side. Edge
        // sides have no neighbour and fail.
        boolean done = true;
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                TileEntity current = getTile(col, row);
                List instances = current.tileModel.getSides();
                if (!instances.isEmpty()) {
                    for (Iterator i = instances.iterator(); i.hasNext();) {
                        Direction side = (Direction) i.next();
                        TileEntity tile = getNeighbour(getTile(col, row), side);
                        // Example: a pipe at (2,3) with a RIGHT side needs the tile at (3,3) to
                        // have a LEFT side.
                        if (tile == null || tile.tileModel == null || !tile.tileModel.hasSide(side.getOpposite())) {
                            done = false;
                            // Stops checking this tile's other sides; other cells are still
                            // scanned, but the result stays false.
                            break;
                        }
                    }
                }
            }
        }
        return done;
    }

    public final boolean allKindsFilled() {
        // False as soon as a tile's definition is of kind EMPTY.
        boolean done = true;
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                TileEntity current = getTile(col, row);
                TileKind filling = current.tileModel.getDefinition().getTileKind();
                if (filling.equals(TileKind.EMPTY)) {
                    done = false;
                    break;
                }
            }
        }
        return done;
    }

    public final boolean isSolved() {
        boolean done = false;
        // No processor means the board can never count as solved.
        if (hasProcessors()) {
            boolean busFound = false;

            for (int col = 0; col < columns; col++) {
                for (int row = 0; row < rows; row++) {
                    Tile tile = getTile(col, row).tileModel;

                    // At least one junction, per isJunction(), must exist before connectivity is
                    // checked.
                    if (tile.isJunction()) {
                        busFound = true;
                        break;
                    }
                }
                if (busFound) {
                    break;
                }
            }
            // done is reused: first for connectivity, then reset and set from the radio count.
            if (busFound) {
                done = allConnected();
                if (done) {
                    done = false;
                    int emitters = 0;
                    int receivers = 0;
                    for (int col = 0; col < columns; col++) {
                        for (int row = 0; row < rows; row++) {
                            Tile tile = getTile(col, row).tileModel;

                            // Emitters and receivers are counted over the whole board. Example: 1
                            // emitter and 2 receivers pass; 2 emitters fail.
                            if (tile.isRadioEmitter()) {
                                emitters++;
                            } else {
                                if (tile.isRadioReceiver()) {
                                    receivers++;
                                }
                            }
                        }
                    }

                    // either no radio at all, or a single emitter with at least one receiver
                    done = (((emitters == 0) && (receivers == 0)) || ((emitters == 1) && (receivers > 0)));
                }
            }
        }

        return done;
    }

    private boolean hasRadioEmitter() {
        // Same scan as hasEmitter: true once any tile is a radio emitter.
        boolean done = false;

        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                Tile tile = getTile(col, row).tileModel;
                if (tile.isRadioEmitter()) {
                    done = true;
                    break;
                }
            }
        }
        return done;
    }

    public final boolean hasEmitter() {
        boolean done = false;

        // True once any tile is a radio emitter. The break leaves only the row loop.
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                Tile tile = getTile(col, row).tileModel;
                if (tile.isRadioEmitter()) {
                    done = true;
                    break;
                }
            }
        }
        return done;
    }

    public final boolean allVirusesCleared() {
        // Vacuously true when there are no processors.
        boolean done = true;

        // A null type selects every processor on the board.
        List processors = getProcessorTiles(null);
        for (Iterator it2 = processors.iterator(); it2.hasNext();) {
            TileEntity entity = (TileEntity) it2.next();
            ProcessorInfectionState state = (ProcessorInfectionState) entity.tileModel;
            // A clean processor passes only if its alert is on or it is selected. An infected one
            // passes only if it is sealed.
            if ((state.isCleanVirus() && !state.getAlertOn()) && !state.isSelected()) {
                done = false;
                break;
            } else if (state.isInfected() && !state.getSealed()) {
                done = false;
                break;
            }
        }
        return done;
    }

    public final boolean allFilled() {
        // True only when every tile is selected or still has the EMPTY sprite.
        boolean done = true;
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                Tile tile = getTile(col, row).tileModel;
                if (!tile.isSelected() && !TileSprite.EMPTY.equals(tile.getType())) {
                    done = false;
                    break;
                }
            }
        }

        return done;
    }

    public final void onProcessorActivated() {
        // The sound always plays. The level is refreshed only when every processor passes
        // allVirusesCleared.
        SoundManagerHelper.playSound(AudioResource.SOUND_PROCESSOR_ACTIVATION.getResource());

        // Without setLevel, only the sound plays.
        if (level != null) {
            if (allVirusesCleared()) {
                level.onRefresh();
            }
        }
    }
    
    public static void onProcessorDeactivated() {
        // Static, and plays only the sound; no callback is made.
        SoundManagerHelper.playSound(AudioResource.SOUND_PROCESSOR_DEACTIVATION.getResource());
    }

    public final void hideCallbacks() {
        // Does nothing until setLevel has been called; the same holds for the callback methods
        // below.
        if (level != null) {
            level.onHide();
        }
    }

    public final void showCallbacks() {
        if (level != null) {
            level.onShow();
        }
    }

    public final void refreshCallbacks() {
        // Same condition as onProcessorActivated, without the sound.
        if (level != null) {
            if (allVirusesCleared()) {
                level.onRefresh();
            }
        }
    }

    public final void resetCallbacks() {
        // Passes the reset straight to the level callbacks.
        if (level != null) {
            level.onReset();
        }
    }

    public final void notifyStateChanged(boolean expectedState) {
        // Passes the expected state through unchanged.
        if (level != null) {
            level.onStateChanged(expectedState);
        }
    }

    public final boolean hasMismatchedSides() {
        // True if some tile with both an end side and a start side set has sides that do not
        // connect. Tiles with either side null are skipped.
        boolean done = false;
        Tile tileModel;
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                tileModel = getTile(col, row).tileModel;
                // connects(end, start) is the tile's own test of whether its two stored sides
                // join.
                if (tileModel.getEndSide() != null
                        && tileModel.getStartSide() != null && !tileModel.connects(tileModel.getEndSide(), tileModel.getStartSide())) {
                    done = true;
                    break;
                }
            }
        }

        return done;
    }

    public final TileEntity findTileFor(Board constraint) {
        // Returns the best tile without input for the constraint. A splitter that differs from the
        // constraint wins at once. Otherwise the highest-ranked open tile wins: junction splitter
        // 10, selected splitter 9, other splitter 8, selected plain tile 7.
        TileEntity done = null;
        List possibles = new ArrayList();
        TileEntity probe;
        Tile tile;
        boolean open;
        // Starts at -1 so any ranked candidate replaces it. Strict comparisons keep the first tile
        // found at each rank.
        int importance = -1;

        boolean found = false;
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                probe = getTile(col, row);
                tile = probe.tileModel;
                // Only tiles without input are considered.
                if (!tile.hasInput()) {
                    open = tile.isOpen(constraint);
                    // Splitters are cast to IconView to use differsFrom and isSelected.
                    if (tile.isSplitter()) {
                        IconView splitter = (IconView) tile;

                        // found ends both loops and skips the random fallback.
                        if (splitter.differsFrom(constraint)) {
                            found = true;
                            done = probe;
                            break;
                        } else {
                            if (open) {
                                // An else-if chain: a tile takes the first rank its tests allow,
                                // and only if that rank is higher than the current one.
                                if (importance < 10 && tile.isJunction()) {
                                    done = probe;
                                    importance = 10;
                                } else if (importance < 9 && splitter.isSelected()) {
                                    done = probe;
                                    importance = 9;
                                } else if (importance < 8 && !splitter.isSelected()) {
                                    done = probe;
                                    importance = 8;
                                }
                            }
                        }
                    } else {
                        // Open plain tiles that are not selected, or that come after a rank of 7
                        // or more, go to the random fallback pool.
                        if (open) {
                            if (importance < 7 && tile.isSelected()) {
                                done = probe;
                                importance = 7;
                            } else {
                                possibles.add(probe);
                            }
                        }
                    }
                }
            }
            if (found) {
                break;
            }
        }

        // The random fallback is used only when nothing was ranked.
        if (!found && done == null && !possibles.isEmpty()) {
            done = (TileEntity) EngineUtils.randomListElement(possibles);
        }
        return done;
    }

    public final List listTilesFor(Board constraint) {
        // Same filters as findTileFor, but returns every candidate unranked, in column-major
        // order.
        List done = new ArrayList();
        TileEntity probe;
        Tile tile;
        boolean open;

        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                probe = getTile(col, row);
                tile = probe.tileModel;
                // Tiles with input are skipped, as in findTileFor.
                if (!tile.hasInput()) {
                    open = tile.isOpen(constraint);
                    if (tile.isSplitter()) {
                        IconView splitter = (IconView) tile;

                        // A splitter that differs from the constraint is listed even if it is not
                        // open.
                        if (splitter.differsFrom(constraint)) {
                            done.add(probe);
                        } else {
                            if (open) {
                                done.add(probe);
                            }
                        }
                    } else {
                        if (open) {
                            done.add(probe);
                        }
                    }
                }
            }
        }

        return done;
    }
}
