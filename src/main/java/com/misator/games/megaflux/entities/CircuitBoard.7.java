package com.misator.games.megaflux.entities;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.market.EngineUtils;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.ComponentRegistry;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.component.Component;
import com.misator.games.megaflux.component.ComponentType;
import com.misator.games.megaflux.component.ProcessorType;
import com.misator.games.megaflux.model.component.TileContent;
import com.misator.games.megaflux.component.TileKind;
import com.misator.games.megaflux.component.TileSprite;
import com.misator.games.megaflux.board.cell.IconView;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;
import com.misator.games.megaflux.model.tile.Tile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A {@link GridBoard} holding the tile entities of a level.
 */
public class CircuitBoard extends GridBoard {

    private static final String TAG = CircuitBoard.class.getSimpleName();

    private static int minChainLength = 4;
    private static int minCount = 0;

    private TileCallbacks level;
    private SpawnCondition settings;

    /**
     * Builds a new generator entity at a random cell. The loop below keeps drawing directions
     * until one points to an in-grid neighbour, so the cell needs at least one neighbour for it to
     * end.
     */
    private TileEntity placeRandomGenerator(TileType generatorType) {

        int col = (int) (Math.random() * columns);
        int row = (int) (Math.random() * rows);

        // init generator
        TileEntity generator;
        if (TileType.VIRUS.equals(generatorType)) {
            generator = placeTile(col, row, ComponentRegistry.createFlowTile(TileSprite.COMPONENT_GENERATOR_INFECTED_1CONNECT.getId(), generatorType));
        } else {
            generator = placeTile(col, row, ComponentRegistry.createFlowTile(TileSprite.COMPONENT_GENERATOR_1CONNECT.getId(), generatorType));
        }

        // set output direction
        Direction outDirection = EngineUtils.randomEnumValue(Direction.class);
        boolean outReady = (getNeighbour(generator, outDirection) != null);
        // check if direction is ready
        while (!outReady) {
            outDirection = EngineUtils.randomEnumValue(Direction.class);
            // check if direction is ready
            outReady = (getNeighbour(generator, outDirection) != null);
        }
        
        // apply direction
        generator.tileModel.rotate(outDirection);
        generator.tileModel.setEndSide(outDirection);


        return generator;
    }

    private TileEntity placeGeneratorFromList(TileType generatorType, List pool) {

        TileEntity generator = (TileEntity) EngineUtils.randomListElement(pool);
        // init generator
        if (TileType.VIRUS.equals(generatorType)) {
            generator.setTile(ComponentRegistry.createFlowTile(TileSprite.COMPONENT_GENERATOR_INFECTED_1CONNECT.getId(), generatorType));
        } else {
            generator.setTile(ComponentRegistry.createFlowTile(TileSprite.COMPONENT_GENERATOR_1CONNECT.getId(), generatorType));
        }

        // set output direction
        Direction outDirection = EngineUtils.randomEnumValue(Direction.class);
        TileEntity testTile = getNeighbour(generator, outDirection);
        // Unlike placeRandomGenerator, the output must also face an EMPTY tile. The pool tile is
        // reused in place through setTile, not replaced by a new entity.
        boolean outReady = (testTile != null && testTile.tileModel.getType().equals(TileSprite.EMPTY));
        while (!outReady) {
            outDirection = EngineUtils.randomEnumValue(Direction.class);
            testTile = getNeighbour(generator, outDirection);
            // check if direction is ready
            outReady = (testTile != null && testTile.tileModel.getType().equals(TileSprite.EMPTY));
        }
        
        // apply direction
        generator.tileModel.rotate(outDirection);
        generator.tileModel.setEndSide(outDirection);

        return generator;
    }

    /**
     * The receiver's output follows the same empty-neighbour rule as pool generators. The type is
     * stored as the tile state only after orientation.
     */
    private TileEntity placeRadioReceiver(TileType type, List pool) {
        // turn a random tile of the pool into a radio receiver
        TileEntity generator = applySprite((TileEntity) EngineUtils.randomListElement(pool),
                TileSprite.COMPONENT_RADIORECEIVER_1CONNECT);

        // set output direction
        Direction outDirection = EngineUtils.randomEnumValue(Direction.class);
        TileEntity testTile = getNeighbour(generator, outDirection);
        boolean outReady = (testTile != null && testTile.tileModel.getType().equals(TileSprite.EMPTY));
        while (!outReady) {
            outDirection = EngineUtils.randomEnumValue(Direction.class);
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

    /**
     * Together with countEmptyCells, the two counts always add up to columns * rows.
     */
    private int countOccupiedCells() {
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

    /**
     * The same settings object is given to the entity both as its constructor argument and as its
     * visibility mode.
     */
    public final TileEntity placeTile(int col, int row, Tile tile) {
        TileEntity done = new TileEntity(col, row, tile, settings, this.getContext());

        done.visibilityMode = settings;

        placeCell(col, row, done);
        return done;
    }

    // a straight pipe laid over a straight pipe becomes a cross
    private static TileEntity applySprite(TileEntity subject, TileSprite desired) {
        if (TileSprite.PIPE_STRAIGHT.equals(desired) && TileSprite.PIPE_STRAIGHT.equals(subject.tileModel.getType())) {
            subject.setTile(ComponentRegistry.createTile(TileSprite.PIPE_CROSS.getId()));
        } else {
            subject.setTile(ComponentRegistry.createTile(desired.getId()));
        }

        return subject;
    }

    /**
     * Cells are 60 units square. For example, x=130 and y=59 give column 2, row 0.
     */
    public final TileEntity getTileFromPosition(float x, float y) {
        int col = (int) (x / 60.0F);
        int row = (int) (y / 60.0F);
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

    /**
     * Returns null for a null tile or an off-grid target. For example, WEST from column 0 gives
     * column -1, so the result is null.
     */
    public final TileEntity getNeighbour(TileEntity form, Direction direction) {
        TileEntity done = null;

        if (form != null) {
            int col = form.col;
            int row = form.row;
            switch (direction) {
                case EAST:
                    col++;
                    break;
                case SOUTH:
                    row++;
                    break;
                case WEST:
                    col--;
                    break;
                case NORTH:
                    row--;
                    break;
                // Any other direction leaves col and row unchanged, so the tile itself is
                // returned.
                default:
                    break;
            }

            if (col >= 0 && row >= 0 && col < columns && row < rows) {
                done = getTile(col, row);
            }
        }
        return done;
    }

    /**
     * Neighbours are added in the order north, south, west, east.
     */
    private List getNeighbours(TileEntity tile) {

        List done = new ArrayList();
        if (tile != null) {
            int col = tile.col;
            int row = tile.row;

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

        List done = new ArrayList();
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                if (getTile(col, row) != null) {
                    if (getTile(col, row).tileModel.isPending()) {
                        done.add(getTile(col, row));
                    }
                }
            }
        }

        return done;
    }

    /**
     * A null type matches every processor. With a type given, processors without a board holder
     * are left out.
     */
    public final List getProcessorTiles(ProcessorType type) {
        List done = new ArrayList();
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                TileEntity tileEntity = getTile(col, row);
                if (tileEntity != null) {
                    if (tileEntity.tileModel != null && tileEntity.tileModel.isProcessor()
                            && (type == null || (((ProcessorInfectionState) tileEntity.tileModel).getBoardHolder() != null && type.equals(((ProcessorInfectionState) tileEntity.tileModel).getBoardHolder().getProcessorType())))) {
                        done.add(tileEntity);
                    }
                }
            }
        }
        return done;
    }

    /**
     * Adds up the entry states of the matching processors. A null type counts all of them.
     */
    public final int countProcessorEntries(ProcessorType type) {
        int done = 0;
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                TileEntity tileEntity = getTile(col, row);
                if (tileEntity.tileModel.isProcessor() && (type == null || type.equals(((ProcessorInfectionState) tileEntity.tileModel).getBoardHolder().getProcessorType()))) {
                    done = done + ((ProcessorInfectionState) tileEntity.tileModel).getEntryStates().size();
                }
            }
        }
        return done;
    }

    /**
     * Collects tile models, not entities, unlike getPendingTiles and getProcessorTiles.
     */
    public final List getRadioReceiverCells() {
        List done = new ArrayList();
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                TileEntity tileEntity = getTile(col, row);
                TileContent component = tileEntity.tileModel.getTileKind();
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

    /**
     * Each side a tile declares must face an in-grid neighbour that declares the opposite side. A
     * side pointing off the grid fails. Tiles with no sides are ignored.
     */
    public final boolean allConnected() {
        boolean done = true;
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                TileEntity current = getTile(col, row);
                List instances = current.tileModel.getSides();
                if (!instances.isEmpty()) {
                    for (Iterator i = instances.iterator(); i.hasNext();) {
                        Direction side = (Direction) i.next();
                        TileEntity tile = getNeighbour(getTile(col, row), side);
                        if (tile == null || tile.tileModel == null || !tile.tileModel.hasSide(side.getOpposite())) {
                            done = false;
                            break;
                        }
                    }
                }
            }
        }
        return done;
    }

    /**
     * A single tile whose kind is EMPTY makes this false.
     */
    public final boolean allKindsFilled() {
        boolean done = true;
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                TileEntity current = getTile(col, row);
                TileKind filling = current.tileModel.getTileKind().getTileKind();
                if (filling.equals(TileKind.EMPTY)) {
                    done = false;
                    break;
                }
            }
        }
        return done;
    }

    /**
     * A level counts as solved only when it has at least one processor and at least one junction,
     * and every declared side is matched. On top of that, it must have either no radio tiles at
     * all, or exactly one emitter with at least one receiver. For example, 1 emitter with 0
     * receivers fails, and so do 2 emitters with 3 receivers.
     */
    public final boolean isSolved() {
        boolean done = false;
        if (hasProcessors()) {
            boolean busFound = false;

            for (int col = 0; col < columns; col++) {
                for (int row = 0; row < rows; row++) {
                    Tile tile = getTile(col, row).tileModel;

                    if (tile.isJunction()) {
                        busFound = true;
                        break;
                    }
                }
                if (busFound) {
                    break;
                }
            }
            if (busFound) {
                done = allConnected();
                if (done) {
                    done = false;
                    int emitters = 0;
                    int receivers = 0;
                    for (int col = 0; col < columns; col++) {
                        for (int row = 0; row < rows; row++) {
                            Tile tile = getTile(col, row).tileModel;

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

    /**
     * Fails on the first processor that has a clean virus while neither alerting nor selected, or
     * that is infected but not sealed. With no processors this is true.
     */
    public final boolean allVirusesCleared() {
        boolean done = true;

        List processors = getProcessorTiles(null);
        for (Iterator it2 = processors.iterator(); it2.hasNext();) {
            TileEntity entity = (TileEntity) it2.next();
            // Every processor tile's model is cast to ProcessorInfectionState here and in
            // getProcessorTiles.
            ProcessorInfectionState state = (ProcessorInfectionState) entity.tileModel;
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

    /**
     * Empty tiles never block this check. Any non-empty tile that is not selected makes it false.
     */
    public final boolean allFilled() {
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

    /**
     * The sound plays even when no level callbacks are set. The level is told again on every
     * activation while the check holds.
     */
    public final void onProcessorActivated() {
        SoundManagerHelper.playSound(AudioResource.SOUND_PROCESSOR_ACTIVATION.getId());

        if (level != null) {
            if (allVirusesCleared()) {
                level.onVirusesCleared();
            }
        }
    }
    
    public static void onProcessorDeactivated() {
        SoundManagerHelper.playSound(AudioResource.SOUND_PROCESSOR_DEACTIVATION.getId());
    }

    public final void hideCallbacks() {
        if (level != null) {
            level.hide();
        }
    }

    public final void showCallbacks() {
        if (level != null) {
            level.show();
        }
    }

    /**
     * Runs the same cleared check as onProcessorActivated, without the sound.
     */
    public final void refreshCallbacks() {
        if (level != null) {
            if (allVirusesCleared()) {
                level.onVirusesCleared();
            }
        }
    }

    public final void resetCallbacks() {
        if (level != null) {
            level.reset();
        }
    }

    public final void notifyStateChanged(boolean expectedState) {
        if (level != null) {
            level.onStateChanged(expectedState);
        }
    }

    /**
     * True when some tile has both a start and an end side but does not connect them.
     */
    public final boolean hasMismatchedSides() {
        boolean done = false;
        Tile tileModel;
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                tileModel = getTile(col, row).tileModel;
                if (tileModel.getEndSide() != null
                        && tileModel.getStartSide() != null && !tileModel.connects(tileModel.getEndSide(), tileModel.getStartSide())) {
                    done = true;
                    break;
                }
            }
        }

        return done;
    }

    /**
     * Picks the tile that should take the next piece for the given board. Tiles that already have
     * an input are skipped. A splitter that differs from the board wins at once and ends both
     * loops. Otherwise open tiles are ranked: junction splitter 10, selected splitter 9,
     * unselected splitter 8, selected plain tile 7. Returns null when nothing qualifies.
     */
    public final TileEntity findTileFor(Board constraint) {
        TileEntity done = null;
        List possibles = new ArrayList();
        TileEntity probe;
        Tile tile;
        boolean open;
        int importance = -1;

        boolean found = false;
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                probe = getTile(col, row);
                tile = probe.tileModel;
                if (!tile.hasInput()) {
                    open = tile.isOpen(constraint);
                    if (tile.isSplitter()) {
                        IconView splitter = (IconView) tile;

                        if (splitter.differsFrom(constraint)) {
                            found = true;
                            done = probe;
                            break;
                        } else {
                            if (open) {
                                // Ranks only rise because of the strict "<", so the first tile
                                // found at a rank keeps it. For example, a later selected splitter
                                // cannot replace an earlier one at 9.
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
                        if (open) {
                            if (importance < 7 && tile.isSelected()) {
                                done = probe;
                                importance = 7;
                            } else {
                                // Open plain tiles that miss rank 7 are kept as a fallback. One of
                                // them is drawn at random only if no ranked tile was found.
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

        if (!found && done == null && !possibles.isEmpty()) {
            done = (TileEntity) EngineUtils.randomListElement(possibles);
        }
        return done;
    }

    /**
     * Uses the same filter as findTileFor, without ranking. A splitter that differs from the board
     * is listed even when it is not open.
     */
    public final List listTilesFor(Board constraint) {
        List done = new ArrayList();
        TileEntity probe;
        Tile tile;
        boolean open;

        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                probe = getTile(col, row);
                tile = probe.tileModel;
                if (!tile.hasInput()) {
                    open = tile.isOpen(constraint);
                    if (tile.isSplitter()) {
                        IconView splitter = (IconView) tile;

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
