package com.misator.games.megaflux.entities;

import com.misator.engine.andengine.util.EngineUtils;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.component.ComponentType;
import com.misator.games.megaflux.component.Connections;
import com.misator.games.megaflux.component.TileSprite;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;
import java.util.Arrays;
import java.util.List;

public class CircuitBoard extends GridBoard {
	private static int minChainLength = 4;
	private static int maxPipes = 30;
	private static int retryStep = 3;
	/**
	 * This is shared by all boards. This class only ever increments it, once per new chain and
	 * once per pocket component.
	 */
	private static int difficultyCount = 0;

	/**
	 * Routes a chain of pipes and components outward from the given tile and
	 * returns the number of tiles the chain was given.
	 */
	private int routeChain(TileEntity tile, Direction outlet, TileType state, int pipesInChain, boolean zipAllowed, Difficulty difficulty) {
		// comps counts the start tile, each two-connection tile placed and the totals returned by
		// sub-chains.
		int comps = 1;
		int branches = 1;
		boolean cont = true;
		int reverseCount = 0;
		int pipesSinceComp = 0;

		while (cont) {
			TileEntity newTile = getNeighbor(tile, outlet);
			// Stop when off the board or when the next tile is neither empty nor a straight pipe.
			// A straight pipe in the way is passed to placeTile like an empty tile.
			if (newTile == null || (!newTile.tileModel.getType().equals(TileSprite.EMPTY) && !newTile.tileModel.getType()
					.equals(TileSprite.PIPE_STRAIGHT))) {
				cont = false;
				// A three-connection tile left at a dead end gets a follow-up component instead of
				// a dangling open side.
				if (Connections.THREE.equals(tile.tileModel.getDefinition().getConnections())) {
					placeNextComponent(tile);
				}
				break;
			}

			// Check whether the left, front and right neighbours can still take a connection
			TileEntity left = getNeighbor(newTile, outlet.subtract(Direction.LEFT));
			TileEntity front = getNeighbor(newTile, outlet);
			TileEntity right = getNeighbor(newTile, outlet.add(Direction.LEFT));
			// An off-board neighbour counts as blocked. An occupied one counts as open only if it
			// accepts a connection from that side.
			boolean le = left != null && (TileSprite.EMPTY.equals(left.tileModel.getType()) || acceptsConnection(left, outlet.subtract(Direction.LEFT)));
			boolean fe = front != null && (TileSprite.EMPTY.equals(front.tileModel.getType()) || acceptsConnection(front, outlet));
			boolean re = right != null && (TileSprite.EMPTY.equals(right.tileModel.getType()) || acceptsConnection(right, outlet.add(Direction.LEFT)));
			TileSprite tileType = TileSprite.COMPONENT_ANTIVIRUS_ICON;
			// By default the branch entry faces back toward the previous tile. Tee choices below
			// redirect it to the side that the sub-chain started at the bottom of the loop will
			// follow.
			Direction entry = outlet.getOpposite();
			Direction rotate = outlet;
			boolean makePipe = true;
			if (le && fe && re) {
				// Decide a pipe type
				if (branches >= pipesInChain) {
					tileType = (TileSprite) EngineUtils.randomListElement(Arrays.asList(new TileSprite[] { TileSprite.PIPE_STRAIGHT, TileSprite.PIPE_BENT}));
				} else {
					tileType = (TileSprite) EngineUtils.randomListElement(Arrays.asList(new TileSprite[] { TileSprite.PIPE_STRAIGHT, TileSprite.PIPE_TEE, TileSprite.PIPE_BENT}));
				}

				if (TileSprite.PIPE_BENT.equals(tileType)) {
					Direction oRotate = (Direction) EngineUtils.randomListElement(Arrays.asList(new Direction[] { Direction.LEFT, Direction.TOP}));
					rotate = outlet.add(oRotate);
					if (Direction.LEFT.equals(oRotate)) {
						outlet = outlet.add(Direction.LEFT);
					} else {
						outlet = outlet.subtract(Direction.LEFT);
					}
				} else if (TileSprite.PIPE_TEE.equals(tileType)) {
					Direction oRotate = (Direction) EngineUtils.randomListElement(Arrays.asList(new Direction[] { Direction.LEFT, Direction.TOP, Direction.RIGHT }));
					rotate = outlet.add(oRotate);
					if (oRotate.equals(Direction.TOP)) {
						outlet = outlet.subtract(Direction.LEFT);
						entry = outlet.getOpposite();
					} else {
						// The straight-ahead side becomes the branch, and the main chain turns by
						// oRotate.
						entry = outlet;
						outlet = outlet.add(oRotate);
					}
				}
			} else if (!le || !fe || re) {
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
						rotate = outlet.getOpposite();
						outlet = outlet.subtract(Direction.LEFT);
						entry = outlet.getOpposite();
					}
				} else if (TileSprite.EMPTY.equals(newTile.tileModel.getType())) {
					// Dead end on an empty tile: either start a new chain elsewhere or close this one
					// Available nodes
					List nodes = findLargestEmptyRegion();
					// A new chain is started only on a 1-in-3 roll, with the chain limit not
					// reached and at least minChainLength (4) free tiles in the largest empty
					// region.
					if (!isChainLimitReached() && nodes.size() >= minChainLength && (Math.random() < 0.33f)) {
						placeRadioEmitters(newTile, tile, state);
						// State is read back from newTile after placeRadioEmitters, so the new
						// chain runs in whatever state that call leaves on the tile.
						state = newTile.tileModel.getState();
						TileEntity pipeTo = pickChainStart(state, nodes);

						difficultyCount++;
						comps = comps + routeChain(pipeTo, pipeTo.tileModel.getOrientation(), state, 1, zipAllowed, difficulty);
						makePipe = false;
					} else {
						// pickup a tile
						if (TileType.SUPERFLUX.equals(state)) {
							if (Difficulty.HARD.equals(difficulty) && Math.random() < 0.5) {
								tileType = TileSprite.PROCESSOR_INFECTED_1ENTRY;
							} else {
								tileType = TileSprite.PROCESSOR_CLEAN_1ENTRY;
							}

						} else {
							if (TileType.ZIPBLUE.equals(state) || TileType.ZIPYELLOW.equals(state) || TileType.VIRUS.equals(state)) {
								// No place for processor

								if (Connections.THREE.equals(tile.tileModel.getDefinition().getConnections()) || Connections.FOUR.equals(tile.tileModel.getDefinition().getConnections()) || tile.tileModel.isSplitter()) {
									// Place a radio emitter and continue from a new chain
									if (!isChainLimitReached() && nodes.size() >= minChainLength) {
										placeRadioEmitters(newTile, tile, state);
										state = newTile.tileModel.getState();
										TileEntity pipeTo = pickChainStart(state, nodes);
										comps = comps + routeChain(pipeTo, pipeTo.tileModel.getOrientation(), state, 1, zipAllowed, difficulty);
										makePipe = false;
									} else {
										tileType = TileSprite.COMPONENT_HEATSINK_1CONNECT;
									}

								} else {

									TileSprite cOrientedtileType = null;
									// The orientation is read before placeTile replaces the
									// previous tile with the connector, which then keeps that
									// orientation as its end side.
									Direction compRotation = tile.tileModel.getOrientation();
									if (TileType.ZIPBLUE.equals(state) || TileType.ZIPYELLOW.equals(state)) {
										switch (getConnectionsOrdinals()[tile.tileModel.getDefinition().getConnections().ordinal()]) {
											case 3:
												cOrientedtileType = TileSprite.COMPONENT_UNZIPPER_2CONNECT_STRAIGHT;
												break;
											case 4:
												cOrientedtileType = TileSprite.COMPONENT_UNZIPPER_2CONNECT_BENT;
												break;
											default:
												break;
										}

										state = TileType.unzip(state);
									} else if (TileType.VIRUS.equals(state)) {
										if (Math.random() < 0.65f) {
											state = TileType.BLUE;
										} else {
											state = TileType.YELLOW;
										}

										switch (getConnectionsOrdinals()[tile.tileModel.getDefinition().getConnections().ordinal()]) {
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
									TileEntity comp = placeTile(tile, cOrientedtileType);
									comp.tileModel.rotate(compRotation);
									comp.tileModel.setEndSide(compRotation);
									comp.tileModel.setStartSide((Direction) EngineUtils.randomEnumValue(Direction.class));
									comp.tileModel.setState(state);
									tileType = TileSprite.PROCESSOR_CLEAN_1ENTRY;
								}

							} else {
								tileType = TileSprite.PROCESSOR_CLEAN_1ENTRY;
							}

						}
					}
					// The closing piece faces back along the outlet, and the loop ends once it is
					// placed.
					rotate = outlet.add(Direction.TOP);
					cont = false;

					// END pipe block
				} else {
					cont = false;
					if (Connections.THREE.equals(tile.tileModel.getDefinition().getConnections())) {
						placeNextComponent(tile);
					}
					makePipe = false;
				}
			} else {
				if (branches >= pipesInChain) {
					tileType = (TileSprite) EngineUtils.randomListElement(Arrays.asList(new TileSprite[] { TileSprite.PIPE_STRAIGHT, TileSprite.PIPE_BENT }));
				} else {
					tileType = (TileSprite) EngineUtils.randomListElement(Arrays.asList(new TileSprite[] { TileSprite.PIPE_STRAIGHT, TileSprite.PIPE_TEE, TileSprite.PIPE_BENT }));
				}

				if (TileSprite.PIPE_BENT.equals(tileType)) {
					rotate = outlet.add(Direction.TOP);
					outlet = outlet.subtract(Direction.LEFT);
				} else if (TileSprite.PIPE_TEE.equals(tileType)) {
					rotate = outlet.subtract(Direction.LEFT);
					entry = outlet;
					outlet = outlet.subtract(Direction.LEFT);
				}
			}
			// END pipe block
			if (makePipe) {
				newTile = placeTile(newTile, tileType);
				int zipIxPockets;
				if (zipAllowed && (TileType.ZIPBLUE.equals(state) || TileType.ZIPYELLOW.equals(state))) {
					// zipIxPockets is a percent chance, compared with Math.random() * 100. With
					// maxPipes 30, a zipped flow with zipAllowed gets 60%. Otherwise the chance
					// grows with run length, e.g. 5 pipes since the last component gives 35%.
					zipIxPockets = maxPipes * 2;
				} else {
					zipIxPockets = maxPipes + pipesSinceComp;
				}

				TileType newState = state;
				// Pocket
				if (pipesSinceComp > retryStep && ((Math.random() * 100) < zipIxPockets) && !TileSprite.PIPE_CROSS.equals(newTile.tileModel.getType()) && !TileSprite.PROCESSOR_CLEAN_1ENTRY.equals(newTile.tileModel.getType()) && !TileSprite.PROCESSOR_INFECTED_1ENTRY.equals(newTile.tileModel.getType())) {
					ComponentType cType = null;
					if (TileType.ZIPBLUE.equals(state) || TileType.ZIPYELLOW.equals(state)) {
						// A zipped flow gets at most one reverser per call. Setting zipAllowed
						// also raises later pocket odds and is handed to every sub-chain started
						// after it.
						if (!zipAllowed && Math.random() < 0.5) {
							cType = ComponentType.REVERSER;
							newState = TileType.swapColor(state);
							zipAllowed = true;
						} else {
							cType = ComponentType.UNZIPPER;
							newState = TileType.unzip(state);
						}

					} else {
						// Colour reversers are capped at two per call, because reverseCount is
						// local and not shared with sub-chains.
						if (reverseCount < 2 && (TileType.BLUE.equals(state) || TileType.YELLOW.equals(state))) {
							cType = ComponentType.REVERSER;
							newState = TileType.swapColor(state);
							reverseCount = reverseCount + 1;
						} else if (TileType.VIRUS.equals(state))	{

							cType = ComponentType.ANTIVIRUS;
							if (Math.random() < 0.65f) {
								newState = TileType.BLUE;
							} else {
								newState = TileType.YELLOW;
							}
						}
					}
					if (cType != null) {
						switch (getComponentKindOrdinals()[cType.ordinal()]) {
							case 4: // ComponentType.UNZIPPER:
								switch (getComponentVariantOrdinals()[tileType.ordinal()]) {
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

									switch (getComponentVariantOrdinals()[tileType.ordinal()]) {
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
									switch (getComponentVariantOrdinals()[tileType.ordinal()]) {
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
								switch (getComponentVariantOrdinals()[tileType.ordinal()]) {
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

						// This overwrites the pipe placed above with the component of matching
						// shape. The pipe shape picked earlier decides the straight, bent or
						// 3connect variant.
						newTile = placeTile(newTile, tileType);
						difficultyCount++;
						pipesSinceComp = 0;
					} else {
						// When no component applies, pipesSinceComp is neither reset nor
						// incremented, so the run length carries over to the next tile.
						newState = state;
					}
				} else {
					newState = state;
					pipesSinceComp++;
				}

				// Crosses always get a fixed BOTTOM orientation, regardless of rotate.
				if (newTile.tileModel.getType().equals(TileSprite.PIPE_CROSS)) {
					newTile.tileModel.rotate(Direction.BOTTOM);
					newTile.tileModel.setEndSide(Direction.BOTTOM);
				} else {
					newTile.tileModel.rotate(rotate);
					newTile.tileModel.setEndSide(newTile.tileModel.getOrientation());
					// Batteries start at their own orientation. Every other tile gets a random
					// start side.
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
					// Infected processors get neither an entry state nor a tile state.
					newTile.tileModel.setState(newState);
				}
				// A tee or 3-connect tile spawns a sub-chain along entry with pipesInChain 1.
				// Since branches also starts at 1, branches >= pipesInChain always holds in
				// sub-chains, so they are never offered a tee from the random lists.
				if (tileType.getDefinition().getConnections().equals(Connections.THREE)) {
					comps = comps + routeChain(newTile, entry, newState, 1, zipAllowed, difficulty);
					branches++;

					state = newState;
					tile = newTile;
				} else {
					state = newState;
					tile = newTile;
					comps++;
				}
			}
		}
		// Three-connection tiles add their sub-chain total but are not counted themselves.
		return comps;
	}

}
