package com.misator.games.megaflux.entities;

import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.component.AntivirusColor;
import com.misator.games.megaflux.component.AntivirusComponent;
import com.misator.games.megaflux.component.Component;
import com.misator.games.megaflux.component.ComponentType;
import com.misator.games.megaflux.component.Connections;
import com.misator.games.megaflux.component.TileSprite;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.TileType;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Board that puts capacitor components into empty cells lying between an unlocked blue piece and
 * an unlocked yellow piece.
 */
public class CircuitBoard extends GridBoard {

	/**
	 * Static, so this count of placed capacitors adds up across every board in the process, not
	 * per board.
	 */
	private static int difficultyCount = 0;

	/**
	 * Route length given to routeChain for the superflux line that leaves each capacitor.
	 */
	private static int routeLength = 1;

	/**
	 * Visits every cell once, column by column. A capacitor placed earlier in the scan is no
	 * longer empty, so it changes what later cells see.
	 */
	private void placeCapacitors(Difficulty difficulty) {
		// Place Capacitors
		TileEntity tile = null;
		// Visit set for countConnectedEmpty. It is cleared before each neighbour so every count
		// starts fresh.
		Set seen = new HashSet();
		for (int i = 0; i < this.columns; i++) {
			for (int j = 0; j < rows; j++) {
				tile = tileAt(i, j);
				if (tile.tileModel.isEmpty()) {
					boolean yellow = false;
					boolean blue = false;
					boolean room = false;
					Direction yellowSide = null;
					List neighbors = neighborsOf(tile);
					Iterator it = neighbors.iterator();
					boolean yellowAntivirus = false;
					boolean blueAntivirus = false;
					// room holds the result for the last empty neighbour visited. That neighbour
					// needs at least two connected empty cells.
					while (it.hasNext()) {
						seen.clear();
						TileEntity next = (TileEntity) it.next();
						// A blue or yellow neighbour counts only if it is unlocked and is not
						// already a three- or four-way piece, since routing through it adds one
						// more connection.
						if (TileType.BLUE.equals(next.tileModel.getTileType())
								&& !next.tileModel.isLocked()
								&& !((Connections.THREE.equals(next.tileModel.getPiece().getConnections())) || (Connections.FOUR
										.equals(next.tileModel.getPiece().getConnections()))))
							blue = true;
						else if (TileType.YELLOW.equals(next.tileModel.getTileType())
								&& !next.tileModel.isLocked()
								&& !((Connections.THREE.equals(next.tileModel.getPiece().getConnections())) || (Connections.FOUR
										.equals(next.tileModel.getPiece().getConnections()))))
							yellow = true;
						else if (next.tileModel.isEmpty())
							room = (countConnectedEmpty(tile, seen) >= 2);
					}
					// All three must hold: a blue end, a yellow end and enough empty space next to
					// the cell.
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
						yellowAntivirus = false;
						blueAntivirus = false;
						// tileAt gives null off the board, so an edge cell skips that side and
						// leaves its flags false.
						TileEntity adjacent = tileAt(col, row - 1);
						if (adjacent != null) { // Exists
							if (adjacent.tileModel.hasComponent()
									&& ComponentType.ANTIVIRUS
											.equals(((Component) adjacent.tileModel
													.getPiece()).getType())) {
								// An antivirus component joins the line of its own AntivirusColor,
								// even when its tile type differs.
								yellowAntivirus = AntivirusColor.YELLOW
										.equals(((AntivirusComponent) adjacent.tileModel
												.getPiece()).getColor());
								blueAntivirus = AntivirusColor.BLUE
										.equals(((AntivirusComponent) adjacent.tileModel
												.getPiece()).getColor());
							}
							// An empty neighbour sets the "blocked" flag for that side. The
							// orientation table below needs one such side for the outgoing route.
							if (adjacent.tileModel.isEmpty()) { // Empty cell
								blockedUp = true;
							} else if (TileType.YELLOW.equals(adjacent.tileModel
									.getTileType()) || yellowAntivirus) {
								// An unlocked one-ended piece grows to two connections toward this
								// cell. A two-connection piece becomes a three-way piece, and for
								// that the lock is not checked.
								if (Connections.ONE.equals(adjacent.tileModel
										.getPiece().getConnections())
										&& !adjacent.tileModel.isLocked()) {
									// Route through here
									placeTwoConnect(adjacent, Direction.TOP);
									connectedUp = true;
									yellowLine = true;
								} else if (Connections.TWO_STRAIGHT
										.equals(adjacent.tileModel.getPiece().getConnections())
										|| (Connections.TWO_BENT
												.equals(adjacent.tileModel.getPiece()
														.getConnections()))) {
									// Route Through Here
									placeThreeConnect(adjacent, Direction.TOP);
									connectedUp = true;
									yellowLine = true;
								}
							} else if (TileType.BLUE.equals(adjacent.tileModel
									.getTileType()) || blueAntivirus) {
								if (Connections.ONE.equals(adjacent.tileModel
										.getPiece().getConnections())
										&& !adjacent.tileModel.isLocked()) {
									// Route through here
									placeTwoConnect(adjacent, Direction.TOP);
									connectedUp = true;
									blueLine = true;
								} else if (Connections.TWO_STRAIGHT
										.equals(adjacent.tileModel.getPiece().getConnections())
										|| (Connections.TWO_BENT
												.equals(adjacent.tileModel.getPiece()
														.getConnections()))) {
									// Route Through Here
									placeThreeConnect(adjacent, Direction.TOP);
									connectedUp = true;
									blueLine = true;
								}
							}
						}
						adjacent = tileAt(col, row + 1);
						if (adjacent != null) { // Exists
							if (adjacent.tileModel.hasComponent()
									&& ComponentType.ANTIVIRUS
											.equals(((Component) adjacent.tileModel
													.getPiece()).getType())) {
								yellowAntivirus = AntivirusColor.YELLOW
										.equals(((AntivirusComponent) adjacent.tileModel
												.getPiece()).getColor());
								blueAntivirus = AntivirusColor.BLUE
										.equals(((AntivirusComponent) adjacent.tileModel
												.getPiece()).getColor());
							}
							if (adjacent.tileModel.isEmpty()) { // Empty cell
								blockedDown = true;
							} else if (!yellowLine
									&& (TileType.YELLOW.equals(adjacent.tileModel
											.getTileType()) || yellowAntivirus)) {
								if (Connections.ONE.equals(adjacent.tileModel
										.getPiece().getConnections())
										&& !adjacent.tileModel.isLocked()) {
									// Route through here
									yellowLine = true;
									placeTwoConnect(adjacent, Direction.BOTTOM);
									connectedDown = true;
								} else if (Connections.TWO_STRAIGHT
										.equals(adjacent.tileModel.getPiece().getConnections())
										|| (Connections.TWO_BENT
												.equals(adjacent.tileModel.getPiece()
														.getConnections()))) {
									// Route Through Here
									yellowLine = true;
									placeThreeConnect(adjacent, Direction.BOTTOM);
									connectedDown = true;
								}
							} else if (!blueLine
									&& (TileType.BLUE.equals(adjacent.tileModel
											.getTileType()) || blueAntivirus)) {
								if (Connections.ONE.equals(adjacent.tileModel
										.getPiece().getConnections())
										&& !adjacent.tileModel.isLocked()) {
									// Route through here
									blueLine = true;
									placeTwoConnect(adjacent, Direction.BOTTOM);
									connectedDown = true;
								} else if (Connections.TWO_STRAIGHT
										.equals(adjacent.tileModel.getPiece().getConnections())
										|| (Connections.TWO_BENT
												.equals(adjacent.tileModel.getPiece()
														.getConnections()))) {
									// Route Through Here
									blueLine = true;
									placeThreeConnect(adjacent, Direction.BOTTOM);
									connectedDown = true;
								}
							}
						}
						adjacent = tileAt(col - 1, row);
						if (adjacent != null) { // Exists
							if (adjacent.tileModel.hasComponent()
									&& ComponentType.ANTIVIRUS
											.equals(((Component) adjacent.tileModel
													.getPiece()).getType())) {
								yellowAntivirus = AntivirusColor.YELLOW
										.equals(((AntivirusComponent) adjacent.tileModel
												.getPiece()).getColor());
								blueAntivirus = AntivirusColor.BLUE
										.equals(((AntivirusComponent) adjacent.tileModel
												.getPiece()).getColor());
							}
							if (adjacent.tileModel.isEmpty()) { // Empty cell
								blockedLeft = true;
							} else if (!yellowLine
									&& (TileType.YELLOW.equals(adjacent.tileModel
											.getTileType()) || yellowAntivirus)) {
								if (Connections.ONE.equals(adjacent.tileModel
										.getPiece().getConnections())
										&& !adjacent.tileModel.isLocked()) {
									// Route through here
									yellowLine = true;
									placeTwoConnect(adjacent, Direction.LEFT);
									connectedLeft = true;
								} else if (Connections.TWO_STRAIGHT
										.equals(adjacent.tileModel.getPiece().getConnections())
										|| (Connections.TWO_BENT
												.equals(adjacent.tileModel.getPiece()
														.getConnections()))) {
									// Route Through Here
									yellowLine = true;
									placeThreeConnect(adjacent, Direction.LEFT);
									connectedLeft = true;
								}
							} else if (!blueLine
									&& (TileType.BLUE.equals(adjacent.tileModel
											.getTileType()) || blueAntivirus)) {
								if (Connections.ONE.equals(adjacent.tileModel
										.getPiece().getConnections())
										&& !adjacent.tileModel.isLocked()) {
									// Route through here
									blueLine = true;
									placeTwoConnect(adjacent, Direction.LEFT);
									connectedLeft = true;
								} else if (Connections.TWO_STRAIGHT
										.equals(adjacent.tileModel.getPiece().getConnections())
										|| (Connections.TWO_BENT
												.equals(adjacent.tileModel.getPiece()
														.getConnections()))) {
									// Route Through Here
									blueLine = true;
									placeThreeConnect(adjacent, Direction.LEFT);
									connectedLeft = true;
								}
							}
						}
						adjacent = tileAt(col + 1, row);
						if (adjacent != null) { // Exists
							if (adjacent.tileModel.hasComponent()
									&& ComponentType.ANTIVIRUS
											.equals(((Component) adjacent.tileModel
													.getPiece()).getType())) {
								yellowAntivirus = AntivirusColor.YELLOW
										.equals(((AntivirusComponent) adjacent.tileModel
												.getPiece()).getColor());
								blueAntivirus = AntivirusColor.BLUE
										.equals(((AntivirusComponent) adjacent.tileModel
												.getPiece()).getColor());
							}
							if (adjacent.tileModel.isEmpty()) { // Empty cell
								blockedRight = true;
							} else if (!yellowLine
									&& (TileType.YELLOW.equals(adjacent.tileModel
											.getTileType()) || yellowAntivirus)) {
								if (Connections.ONE.equals(adjacent.tileModel
										.getPiece().getConnections())
										&& !adjacent.tileModel.isLocked()) {
									// Route through here
									placeTwoConnect(adjacent, Direction.RIGHT);
									connectedRight = true;
								} else if (Connections.TWO_STRAIGHT
										.equals(adjacent.tileModel.getPiece().getConnections())
										|| (Connections.TWO_BENT
												.equals(adjacent.tileModel.getPiece()
														.getConnections()))) {
									// Route Through Here
									placeThreeConnect(adjacent, Direction.RIGHT);
									connectedRight = true;
								}
							} else if (!blueLine
									&& (TileType.BLUE.equals(adjacent.tileModel
											.getTileType()) || blueAntivirus)) {
								if (Connections.ONE.equals(adjacent.tileModel
										.getPiece().getConnections())
										&& !adjacent.tileModel.isLocked()) {
									// Route through here
									placeTwoConnect(adjacent, Direction.RIGHT);
									connectedRight = true;
								} else if (Connections.TWO_STRAIGHT
										.equals(adjacent.tileModel.getPiece().getConnections())
										|| (Connections.TWO_BENT
												.equals(adjacent.tileModel.getPiece()
														.getConnections()))) {
									// Route Through Here
									placeThreeConnect(adjacent, Direction.RIGHT);
									connectedRight = true;
								}
							}
						}
						// If no row below matches, the capacitor keeps the EMPTY sprite and both
						// sides stay BOTTOM.
						TileSprite cap = TileSprite.EMPTY;

						yellowSide = Direction.BOTTOM;
						Direction blueSide = Direction.BOTTOM;
						// Rows are tried in order and the first match wins. Each row needs two
						// joined sides and one empty side, and blueSide is always that empty side.
						// For example, joined up and down with left empty gives the bottom sprite,
						// and the route leaves LEFT.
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
						TileEntity capacitor = placeComponent(tile, cap);
						// Counted before routing, so the capacitor counts whatever routeChain then
						// adds.
						difficultyCount++;

						// Current and solved orientation are both yellowSide. The start
						// orientation is random, so the player must rotate it back.
						capacitor.tileModel.setOrientation(yellowSide);
						capacitor.tileModel.setSolvedOrientation(yellowSide);
						capacitor.tileModel.setStartOrientation((Direction) EngineUtils
								.randomValue(Direction.class));
						// Retyped to SUPERFLUX so the chain routed from it carries that type.
						capacitor.tileModel.setTileType(TileType.SUPERFLUX);
						// The chain starts from the empty side found above, with routeLength as
						// its length.
						routeChain(capacitor, blueSide,
								TileType.SUPERFLUX, routeLength, false,
								difficulty);

					}

				}

			}

		}
	}
}
