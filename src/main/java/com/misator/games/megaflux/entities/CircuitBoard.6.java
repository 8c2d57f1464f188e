package com.misator.games.megaflux.entities;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.util.EngineUtils;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;
import com.misator.games.megaflux.component.AntivirusColor;
import com.misator.games.megaflux.component.AntivirusComponent;
import com.misator.games.megaflux.component.Component;
import com.misator.games.megaflux.component.ComponentType;
import com.misator.games.megaflux.component.Connections;
import com.misator.games.megaflux.component.ReverserComponent;
import com.misator.games.megaflux.component.ReverserMode;
import com.misator.games.megaflux.component.TileSprite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CircuitBoard extends GridBoard {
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
        // Starts at 1, so tees < recursionValue allows recursionValue - 1 tees: recursionValue 3
        // allows two, and 1 allows none.
        int tees = 1;
        int expandedpipes = 0;
        // Overwritten on every path that places a tile, so this value is never placed.
        TileSprite component = TileSprite.COMPONENT_ANTIVIRUS_ICON;
        boolean done = false;
        // Counts the starting tile, so a pipe that cannot move at all returns 1.
        expandedpipes++;
        TileEntity nextTile;
        while (!done) {
            nextTile = neighbour(tile, direction);

            // Only empty tiles and straight pipes can be grown into.
            if (nextTile != null && (nextTile.tileModel.getType().equals(TileSprite.EMPTY) || nextTile.tileModel.getType().equals(TileSprite.PIPE_STRAIGHT))) {


                //Pipe on the left
                TileEntity left = neighbour(nextTile, direction.subtract(Direction.LEFT));
                // A side counts as open when it is empty or is a straight pipe whose far end is
                // empty.
                boolean leftPipe = (left != null && (TileSprite.EMPTY.equals(left.tileModel.getType()) || isOpenPipeEnd(left, direction.subtract(Direction.LEFT))));

                //pipe in front

                TileEntity front = neighbour(nextTile, direction);
                boolean frontPipe = (front != null && (TileSprite.EMPTY.equals(front.tileModel.getType()) || isOpenPipeEnd(front, direction)));

                //pipe on the right
                TileEntity right = neighbour(nextTile, direction.add(Direction.LEFT));
                boolean rightPipe = (right != null && (TileSprite.EMPTY.equals(right.tileModel.getType()) || isOpenPipeEnd(right, direction.add(Direction.LEFT))));

                boolean placePipe = true;
                Direction oddConnection = direction.getOpposite();
                Direction orientation;
                Direction next;
                Direction newDirection;

                if (leftPipe && frontPipe && rightPipe) {

                    //Choose 3 type value
                    if (tees < recursionValue) {
                        // Once the tee limit is reached, the tee is dropped from the choices.
                        List<TileSprite> values = Arrays.asList(TileSprite.PIPE_STRAIGHT, TileSprite.PIPE_TEE, TileSprite.PIPE_BENT);
                        component = EngineUtils.randomListElement(values);
                    } else {
                        List<TileSprite> values = Arrays.asList(TileSprite.PIPE_STRAIGHT, TileSprite.PIPE_BENT);
                        component = EngineUtils.randomListElement(values);
                    }

                    if (TileSprite.PIPE_BENT.equals(component)) {
                        // LEFT turns the pipe toward the side checked as right, TOP toward the
                        // side checked as left.
                        next = EngineUtils.randomListElement(Arrays.asList(Direction.LEFT, Direction.TOP));
                        orientation = direction.add(next);
                        direction = Direction.LEFT.equals(next) ? direction.add(Direction.LEFT) : direction.subtract(Direction.LEFT);

                    } else if (TileSprite.PIPE_TEE.equals(component)) {
                        next = EngineUtils.randomListElement(Arrays.asList(Direction.LEFT, Direction.TOP, Direction.RIGHT));
                        orientation = direction.add(next);
                        // With TOP, the main pipe turns toward the side checked as left and the
                        // branch leaves on the opposite side. Otherwise the branch carries
                        // straight on and the main pipe turns.
                        if (next.equals(Direction.TOP)) {
                            newDirection = direction.subtract(Direction.LEFT);
                            oddConnection = newDirection.getOpposite();
                            direction = newDirection;
                        } else {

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
                        component = EngineUtils.randomListElement(values);
                    } else {
                        List<TileSprite> values = Arrays.asList(TileSprite.PIPE_STRAIGHT, TileSprite.PIPE_BENT);
                        component = EngineUtils.randomListElement(values);
                    }

                    if (TileSprite.PIPE_BENT.equals(component)) {
                        orientation = direction.add(Direction.LEFT);
                        direction = direction.add(Direction.LEFT);
                    } else if (TileSprite.PIPE_TEE.equals(component)) {
                        // The branch goes straight ahead and the main pipe turns toward the right
                        // side, the only other open side.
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
                        component = EngineUtils.randomListElement(values);
                    } else {
                        List<TileSprite> values = Arrays.asList(TileSprite.PIPE_STRAIGHT, TileSprite.PIPE_BENT);
                        component = EngineUtils.randomListElement(values);
                    }

                    if (TileSprite.PIPE_BENT.equals(component)) {
                        orientation = direction.add(Direction.TOP);
                        direction = direction.subtract(Direction.LEFT);
                    } else if (TileSprite.PIPE_TEE.equals(component)) {
                        // The branch goes straight ahead and the main pipe turns toward the left
                        // side.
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
                    // Only the front is open, so no random choice is made here.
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
                    if (tees < recursionValue) {
                        // Front is closed, so a straight pipe cannot fit. At the tee limit only a
                        // bend remains.
                        List<TileSprite> values = Arrays.asList(TileSprite.PIPE_TEE, TileSprite.PIPE_BENT);
                        component = EngineUtils.randomListElement(values);
                    } else {
                        component = TileSprite.PIPE_BENT;
                    }


                    if (TileSprite.PIPE_BENT.equals(component)) {

                        //Pick one turn
                        List<Direction> dirs = Arrays.asList(Direction.LEFT, Direction.TOP);
                        Direction turn = EngineUtils.randomListElement(dirs);
                        orientation = direction.add(turn);
                        direction = Direction.LEFT.equals(turn) ? direction.add(Direction.LEFT) : direction.subtract(Direction.LEFT);

                    } else {
                        // The main pipe turns toward the left side and the branch takes the right
                        // side.
                        orientation = direction.getOpposite();
                        newDirection = direction.subtract(Direction.LEFT);
                        oddConnection = newDirection.getOpposite();
                        direction = newDirection;
                    }
                } else {
                    // An empty dead end is closed with a single-entry processor, which ends this
                    // pipe.
                    if (TileSprite.EMPTY.equals(nextTile.tileModel.getType())) {
                        component = TileSprite.PROCESSOR_CLEAN_1ENTRY;
                        orientation = direction.add(Direction.TOP);
                        done = true;
                    } else {
                        // The pipe ran into an existing straight pipe, so nothing is placed there.
                        // A tee just placed is reduced to two connections so its unused side does
                        // not point nowhere.
                        done = true;
                        if (tile.tileModel.getType().equals(TileSprite.PIPE_TEE)) {

                            placeNextComponent(tile);
                        }
                        placePipe = false;
                        orientation = direction;
                    }
                }

                if (placePipe) {
                    tile = placeComponent(nextTile, component);


                    // placeComponent can hand back a cross. A cross always gets a fixed BOTTOM
                    // rotation and end side instead of the chosen orientation.
                    if (tile.tileModel.getType().equals(TileSprite.PIPE_CROSS)) {
                        tile.tileModel.rotate(Direction.BOTTOM);
                        tile.tileModel.setEndSide(Direction.BOTTOM);

                    } else {
                        tile.tileModel.rotate(orientation);
                        tile.tileModel.setEndSide(tile.tileModel.getOrientation());
                        // A battery starts on its own orientation; every other tile gets a random
                        // start side.
                        if(tile.tileModel.isBattery()){
                            tile.tileModel.setStartSide(tile.tileModel.getOrientation());

                        }else {
                            tile.tileModel.setStartSide(EngineUtils.randomEnumValue(Direction.class));

                        }
                    }


                    tile.tileModel.setState(level);


                    if (TileSprite.PROCESSOR_CLEAN_1ENTRY.equals(tile.tileModel.getType())) {
                        ProcessorInfectionState pr = (ProcessorInfectionState) tile.tileModel;
                        // direction is not changed on the processor path, so its opposite is the
                        // side facing the tile the pipe came from.
                        pr.setEntryState(direction.getOpposite(), level);
                    } else if (TileSprite.PIPE_TEE.equals(component)) {

                        tees++;

                        // Branches are grown with a limit of 1, so tees < 1 never holds and a
                        // branch places no tees of its own. The count it returns is dropped, so
                        // expandedpipes covers only this pipe.
                        growPipes(tile, oddConnection, level, 1);

                    }
                    expandedpipes++;
                }

            } else {

                // The pipe stopped at the board edge or at a tile that is neither empty nor a
                // straight pipe. A tee at the end is reduced so no side is left open.
                if (tile.tileModel.getType().equals(TileSprite.PIPE_TEE)) {
                    placeNextComponent(tile);
                }
                done = true;
            }
        }


        return expandedpipes;
    }

    /**
     * Replaces a tile with a two-connection version of it, dropping the side that leads nowhere.
     *
     * @param tileEntity tile to replace
     * @return the placed tile
     */
    private TileEntity placeNextComponent(TileEntity tileEntity) {

        TileSprite separator = TileSprite.EMPTY;
        ComponentType componentType = null;
        Connections connections = Connections.NONE;
        Direction sourceConnection = Direction.BOTTOM;
        Direction destinationConnection = sourceConnection;
        boolean isComponent = false;
        if (tileEntity.tileModel.isSplitter()) {
            componentType = ((Component) tileEntity.tileModel.getDefinition()).getType();
            isComponent = true;
        }

        List<Direction> pos = tileEntity.tileModel.getSides();
        sourceConnection = pos.get(0);
        // Read before the tile is replaced, so the new tile keeps the same state.
        TileType state = tileEntity.tileModel.getState();
        if (!pos.isEmpty()) {
            // Keeps the last side whose neighbour does not connect back. If every neighbour
            // connects back, the first side stays as the one to drop.
            for (Direction dir : pos) {
                TileEntity opposite = neighbour(tileEntity, dir);
                if (opposite == null || opposite.tileModel == null || !opposite.tileModel.hasSide(dir.getOpposite())) {
                    sourceConnection = dir;
                }
            }

        }

        // Removes by value. After this exactly two sides must remain, as on a three-sided tee. A
        // repeated side leaves connections NONE and the separator EMPTY.
        pos.remove(sourceConnection);

        // For bends the end side is the same in either order: TOP+RIGHT and RIGHT+TOP both give
        // TOP. For straights it is the second listed side: TOP then BOTTOM gives BOTTOM, and
        // BOTTOM then TOP gives TOP.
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


        if (isComponent) {

            // Only antivirus, reverser and unzipper splitters are mapped. Any other type, or
            // connections left at NONE, leaves the separator EMPTY.
            switch (componentType) {

                case ANTIVIRUS:
                    switch (connections) {


                        case TWO_STRAIGHT:

                            AntivirusColor ant = ((AntivirusComponent) tileEntity.tileModel.getDefinition()).getColor();
                            // Any colour other than BLUE gives the yellow sprite.
                            separator = AntivirusColor.BLUE.equals(ant) ? TileSprite.COMPONENT_ANTIVIRUSBLUE_2CONNECT_STRAIGHT : TileSprite.COMPONENT_ANTIVIRUSYELLOW_2CONNECT_STRAIGHT;
                            break;
                        case TWO_BENT:
                            ant = ((AntivirusComponent) tileEntity.tileModel.getDefinition()).getColor();
                            separator = AntivirusColor.BLUE.equals(ant) ? TileSprite.COMPONENT_ANTIVIRUSBLUE_2CONNECT_BENT : TileSprite.COMPONENT_ANTIVIRUSYELLOW_2CONNECT_BENT;
                            break;
                    }
                    break;

                case REVERSE_CAL:

                    ReverserMode mode;
                    switch (connections) {

                        case TWO_STRAIGHT:
                            mode = ((ReverserComponent) tileEntity.tileModel.getDefinition()).getMode();
                            // Any mode other than NORMAL gives the zip sprite.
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
            switch (connections) {
                case TWO_STRAIGHT:
                    separator = TileSprite.PIPE_STRAIGHT;
                    break;
                case TWO_BENT:
                    separator = TileSprite.PIPE_BENT;
                    break;
            }


        }
        TileEntity result = placeComponent(tileEntity, separator);


        result.tileModel.rotate(destinationConnection);
        result.tileModel.setEndSide(destinationConnection);
        result.tileModel.setStartSide(EngineUtils.randomEnumValue(Direction.class));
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

        List<TileEntity> resultList = new ArrayList<>();
        list = new ArrayList<>();
        Set<TileEntity> marcados = new HashSet<>();

        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                TileEntity tc = tileAt(col, row);
                // Seeds only on tiles whose model reports an input and which no earlier region has
                // reached.
                if (tc.tileModel.hasInput() && !marcados.contains(tc)) {

                    list.add(tc);
                    collectConnectedEmpty(tc, marcados, list);
                    // Strictly greater, so on a tie the region found first in the column-by-column
                    // scan is kept.
                    if (list.size() > resultList.size()) {
                        // Copied because list is cleared and reused for the next region.
                        resultList = new ArrayList(list);
                    }
                    list.clear();
                }

                // Every scanned tile is marked, whether or not it seeded a region.
                marcados.add(tc);
            }
        }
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

        int counter = 0;
        set.add(node);
        TileEntity item;

        List<TileEntity> neighbours = getNeighbours(node);
        Iterator<TileEntity> it = neighbours.iterator();
        while (it.hasNext()) {
            item = it.next();
            if (item.tileModel.hasInput() && !set.contains(item)) {
                // The starting node is not counted: three tiles in a row, started from an end,
                // give 2.
                counter += 1 + countConnectedEmpty(item, set);
            }
            // Neighbours without an input are marked as visited too, so later calls skip them.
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
        set.add(node);
        List<TileEntity> neighbours = getNeighbours(node);
        Iterator<TileEntity> it = neighbours.iterator();
        while (it.hasNext()) {
            item = it.next();
            if (item.tileModel.hasInput() && !set.contains(item)) {
                // Added before recursing, so tiles appear in depth-first order after the seed the
                // caller added.
                list.add(item);
                collectConnectedEmpty(item, set, list);
            }
            // Neighbours without an input are also marked, so no region check looks at them again.
            set.add(item);
        }
    }

    /**
     * Verifies if the tile is a straight pipe not facing against the direction
     * and the next tile of the pipe is empty.
     */
    private boolean isOpenPipeEnd(TileEntity tileEntity, Direction direction) {

        TileEntity engine = neighbour(tileEntity, direction);

        // True only for a straight pipe not oriented opposite to direction whose next tile in that
        // direction is empty. Every other tile type gives false.
        if (tileEntity != null && TileSprite.PIPE_STRAIGHT.equals(tileEntity.tileModel.getType())
                && !tileEntity.tileModel.getOrientation().isOppositeTo(direction)) {
            if (engine != null && TileSprite.EMPTY.equals(engine.tileModel.getType())) return true;

        }
        return false;

    }


}
