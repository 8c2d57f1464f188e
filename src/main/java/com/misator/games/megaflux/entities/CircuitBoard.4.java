package com.misator.games.megaflux.entities;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.component.Connections;
import com.misator.games.megaflux.component.TileSprite;
import java.util.List;

public class CircuitBoard extends GridBoard {

    /**
     * Static, so the count is shared by every CircuitBoard and carries over between boards. It
     * goes up by one for each emitter or heatsink placed.
     */
    private static int difficultyCount = 0;

    // Places a radio emitter on an empty tile and connects it to suitable neighbouring components.
    private void placeRadioEmitters(TileEntity tile,
                                    final TileEntity parent, TileType type) {

        int right = 0;
        // Only an empty tile gets an emitter. Otherwise nothing changes, including the counter.
        if (tile.tileModel.isEmpty()) {

            final int col = tile.col;
            final int row = tile.row;

            int top = 0;
            // Starts as the requested type and can only be raised. Each unrelated neighbour that
            // gets linked replaces it if its type has a higher level, so the emitter ends up with
            // the highest level among the requested type and those neighbours.
            TileType targetType = type;

            TileEntity neighbour = tileAt(col, row - 1);
            if (neighbour != null) {

                // The parent counts as connected without being changed, so it is never upgraded
                // from here.
                if (neighbour.equals(parent)) {
                    top = 1;
                } else if (targetType.equals(neighbour.tileModel.getTileType())) {
                    // A neighbour of the same type links only about a third of the time. The two
                    // rolls are independent, but only one can apply: a two-connect neighbour needs
                    // the first roll and a one-connect neighbour needs the second. Three-connect
                    // and four-connect neighbours, and infected one-connect neighbours, never
                    // link.
                    if ((Math.random() < 0.33f) && ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections())))) {
                        placeThreeConnect(neighbour, Direction.TOP);
                        top = 1;
                    } else if ((Math.random() < 0.33f) && (Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {
                        placeTwoConnect(neighbour, Direction.TOP);
                        top = 1;
                    }
                } else {

                    // Neighbours of any other type always link when they have a free slot. This
                    // includes non-empty tiles that are not components of this type.
                    if ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections()))) {

                        // Raises the emitter's type to the neighbour's only when the neighbour's
                        // level is strictly higher. With equal levels the current type is kept.
                        targetType = neighbour.tileModel.getTileType().getLevel() > targetType.getLevel() ? neighbour.tileModel.getTileType() : targetType;
                        placeThreeConnect(neighbour, Direction.TOP);
                        top = 1;
                    } else if ((Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {

                        targetType = neighbour.tileModel.getTileType().getLevel() > targetType.getLevel() ? neighbour.tileModel.getTileType() : targetType;
                        placeTwoConnect(neighbour, Direction.TOP);
                        top = 1;
                    }
                }
            }


            int bottom = 0;

            neighbour = tileAt(col, row + 1);
            if (neighbour != null) {

                if (neighbour.equals(parent)) {
                    bottom = 1;
                } else if (type.equals(neighbour.tileModel.getTileType())) {
                    if ((Math.random() < 0.33f) && ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections())))) {
                        placeThreeConnect(neighbour, Direction.BOTTOM);
                        bottom = 1;
                    } else if ((Math.random() < 0.33f) && (Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {
                        placeTwoConnect(neighbour, Direction.BOTTOM);
                        bottom = 1;
                    }
                } else {

                    if ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections()))) {

                        targetType = neighbour.tileModel.getTileType().getLevel() > targetType.getLevel() ? neighbour.tileModel.getTileType() : targetType;
                        placeThreeConnect(neighbour, Direction.BOTTOM);
                        bottom = 1;
                    } else if ((Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {

                        targetType = neighbour.tileModel.getTileType().getLevel() > targetType.getLevel() ? neighbour.tileModel.getTileType() : targetType;
                        placeTwoConnect(neighbour, Direction.BOTTOM);
                        bottom = 1;
                    }
                }
            }

            int left = 0;

            neighbour = tileAt(col - 1, row);
            if (neighbour != null) {

                if (neighbour.equals(parent)) {
                    left = 1;
                } else if (type.equals(neighbour.tileModel.getTileType())) {
                    if ((Math.random() < 0.33f) && ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections())))) {
                        placeThreeConnect(neighbour, Direction.LEFT);
                        left = 1;
                    } else if ((Math.random() < 0.33f) && (Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {
                        placeTwoConnect(neighbour, Direction.LEFT);
                        left = 1;
                    }
                } else {

                    if ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections()))) {

                        targetType = neighbour.tileModel.getTileType().getLevel() > targetType.getLevel() ? neighbour.tileModel.getTileType() : targetType;
                        placeThreeConnect(neighbour, Direction.LEFT);
                        left = 1;
                    } else if ((Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {

                        targetType = neighbour.tileModel.getTileType().getLevel() > targetType.getLevel() ? neighbour.tileModel.getTileType() : targetType;
                        placeTwoConnect(neighbour, Direction.LEFT);
                        left = 1;
                    }
                }
            }

            neighbour = tileAt(col + 1, row);
            if (neighbour != null) {

                if (neighbour.equals(parent)) {
                    right = 1;
                } else if (type.equals(neighbour.tileModel.getTileType())) {
                    if ((Math.random() < 0.33f) && ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections())))) {
                        placeThreeConnect(neighbour, Direction.RIGHT);
                        right = 1;
                    } else if ((Math.random() < 0.33f) && (Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {
                        placeTwoConnect(neighbour, Direction.RIGHT);
                        right = 1;
                    }
                } else {

                    if ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections()))) {

                        targetType = neighbour.tileModel.getTileType().getLevel() > targetType.getLevel() ? neighbour.tileModel.getTileType() : targetType;
                        placeThreeConnect(neighbour, Direction.RIGHT);
                        right = 1;
                    } else if ((Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {

                        targetType = neighbour.tileModel.getTileType().getLevel() > targetType.getLevel() ? neighbour.tileModel.getTileType() : targetType;
                        placeTwoConnect(neighbour, Direction.RIGHT);
                        right = 1;
                    }
                }
            }


            // Four flags give sixteen combinations. All but the all-zero case are matched below.
            // With no side connected, spriteType stays EMPTY and dir stays BOTTOM.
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
            // Neighbours are already upgraded toward this tile before the component is placed.
            // This also runs when spriteType is still EMPTY, and the counter still goes up.
            TileEntity newTile = placeComponent(tile, spriteType);
            difficultyCount += 1;
            newTile.tileModel.setDirection(dir);
            newTile.tileModel.setSide(dir);
            // Only the four-connect piece gets a fixed main direction, equal to dir. Every other
            // shape gets a random one.
            if (TileSprite.COMPONENT_RADIOEMITTER_4CONNECT.equals(spriteType)) {
                newTile.tileModel.setMainDirection(dir);
            } else {
                newTile.tileModel.setMainDirection(EngineUtils.randomEnumValue(Direction.class));
            }
            // The type is applied after placement, so it overrides whatever placeComponent
            // assigned.
            newTile.tileModel.setType(targetType);
        }
    }

    // Fills empty tiles whose neighbours are all occupied with heatsinks.
    private void placeHeatsinks() {

        boolean allFull;

        List<TileEntity> neighbours;

        // Scans the whole grid column by column, so tileAt must return a tile for every in-range
        // cell. Tiles are filled in the order they are met.
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {

                TileEntity tile = tileAt(x, y);

                if (tile.tileModel.isEmpty()) {

                    neighbours = getNeighbours(tile);

                    // Any empty neighbour rules the tile out. If getNeighbours returns an empty
                    // list, the tile still qualifies.
                    allFull = true;
                    for (TileEntity current : neighbours) {

                        allFull = allFull & !current.tileModel.isEmpty();
                    }

                    if (allFull) {

                        final int col = tile.col;
                        final int row = tile.row;

                        int top = 0;
                        int bottom = 0;
                        int left = 0;
                        int right = 0;

                        // Chance of linking the next side. It starts at 1.0 and drops by 0.14
                        // after each link except the last side. For example, with top, bottom and
                        // left linked, right is tried at 1.0 → 0.86 → 0.72 → 0.58.
                        float connectProbability = 1.0f;
                        TileEntity neighbour = tileAt(col, row - 1);
                        if (neighbour != null) {

                            // Math.random() is always below 1.0, so the top side is always tried.
                            if (Math.random() < 1.0f) {

                                if ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections()))) {
                                    placeThreeConnect(neighbour, Direction.TOP);
                                    top = 1;
                                    // The first link sets the chance to 0.86. If top does not
                                    // link, bottom is still tried at 1.0.
                                    connectProbability = 0.86f;
                                } else if ((Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {
                                    placeTwoConnect(neighbour, Direction.TOP);
                                    top = 1;
                                    // Sum is 0.86, the same value as the other top branch.
                                    connectProbability = 0.72f + 0.14f;
                                }
                            }
                        }

                        neighbour = tileAt(col, row + 1);
                        if (neighbour != null) {

                            // Each side gets a fresh roll against the current chance. A side that
                            // fails the roll stays unconnected even if the neighbour could link.
                            if (Math.random() < connectProbability) {

                                if ((Connections.TWO_STRAIGHT.equals(neighbour.tileModel.getComponent().getConnections())) || (Connections.TWO_BENT.equals(neighbour.tileModel.getComponent().getConnections()))) {
                                    placeThreeConnect(neighbour, Direction.BOTTOM);
                                    bottom = 1;
                                    // The chance falls only when a link is made, so unlinked sides
                                    // do not reduce the odds for later ones.
                                    connectProbability -= 0.14f;
                                } else if ((Connections.ONE.equals(neighbour.tileModel.getComponent().getConnections())) && !neighbour.tileModel.isInfected()) {
                                    placeTwoConnect(neighbour, Direction.BOTTOM);
                                    bottom = 1;
                                    connectProbability -= 0.14f;
                                }
                            }
                        }

                        neighbour = tileAt(col - 1, row);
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

                        neighbour = tileAt(col + 1, row);
                        if (neighbour != null) {

                            // Right is the last side tried, so its link leaves connectProbability
                            // unchanged.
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


                        // Same shape-to-direction table as the emitters. A heatsink whose
                        // neighbours cannot link stays EMPTY, but it is still placed and counted.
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

                        TileEntity newTile = placeComponent(tile, spriteType);
                        difficultyCount += 1;
                        newTile.tileModel.setDirection(dir);
                        newTile.tileModel.setSide(dir);
                        // As with emitters, only the four-connect heatsink keeps dir as its main
                        // direction. Heatsinks get no type of their own here.
                        if (TileSprite.COMPONENT_HEATSINK_4CONNECT.equals(spriteType)) {
                            newTile.tileModel.setMainDirection(dir);
                        } else {
                            newTile.tileModel.setMainDirection(EngineUtils.randomEnumValue(Direction.class));
                        }
                    }
                }
            }
        }
    }

}
