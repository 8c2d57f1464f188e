package com.misator.games.megaflux.entities;

import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.catalog.ComponentRegistry;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.component.AntivirusColor;
import com.misator.games.megaflux.component.AntivirusComponent;
import com.misator.games.megaflux.component.Component;
import com.misator.games.megaflux.component.ComponentType;
import com.misator.games.megaflux.component.Connections;
import com.misator.games.megaflux.component.ReverserComponent;
import com.misator.games.megaflux.component.ReverserMode;
import com.misator.games.megaflux.component.TileSprite;

/**
 * Board helpers that swap an existing tile for the variant with one more connection, keeping its
 * TileType and resetting its facing and output.
 */
public class CircuitBoard extends GridBoard {

	// Turns a one-connection generator or radio receiver into its two-connection variant.
	private static void placeTwoConnect(TileEntity tileEntity, Direction side) {
		// All flags and the tile type are read before the tile is replaced, because the
		// replacement gives the entity a new view or model whose values would differ.
		boolean isEmitter = tileEntity.tileModel.isEmitter();
		boolean isInfected = tileEntity.tileModel.isInfected();
		boolean isRadioReceiver = tileEntity.tileModel.isRadioReceiver();
		if (isEmitter || isRadioReceiver) {
			TileType tileType = tileEntity.tileModel.getTileType();
			TileSprite spriteID;
			if (isInfected) {
				spriteID = TileSprite.COMPONENT_GENERATOR_1CONNECT;
			} else {
				if (isEmitter) {
					spriteID = TileSprite.COMPONENT_GENERATOR_INFECTED_1CONNECT;
				} else {
					spriteID = TileSprite.COMPONENT_RADIORECEIVER_1CONNECT;
				}
			}
			// The current facing is the fallback. A side/facing pair with no case below keeps the
			// one-connection sprite and leaves the facing unchanged.
			Direction direction = tileEntity.tileModel.getFacing();
			// cases are indices from the direction switch map
			switch (getDirectionOrdinals()[side.ordinal()]) {
			case 1: {
				switch (getDirectionOrdinals()[direction.ordinal()]) {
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
				switch (getDirectionOrdinals()[direction.ordinal()]) {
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
				switch (getDirectionOrdinals()[direction.ordinal()]) {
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
				switch (getDirectionOrdinals()[direction.ordinal()]) {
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

			// Emitters keep the same entity and only get a new stateful view. Receivers go through
			// placeComponent, and later setters act on the entity it returns, so the saved tile
			// type has to be written back onto it.
			if (isEmitter == true) {
				tileEntity.setTile(ComponentRegistry.createStatefulView(spriteID.getSpriteId(), tileType));
			} else {
				tileEntity = placeComponent(tileEntity, spriteID);
				tileEntity.tileModel.setTileType(tileType);
			}
			tileEntity.tileModel.setFacing(direction);
			tileEntity.tileModel.setOutputDirection(direction);
			// The input direction comes from EngineUtils.randomEnumValue over Direction and is not
			// derived from side.
			tileEntity.tileModel.setInputDirection((Direction) EngineUtils.randomEnumValue(Direction.class));
		}
	}

	// Replaces the tile with its three-connection variant (component or plain tee pipe).
	private static void placeThreeConnect(TileEntity tileEntity, final Direction side) {
		// componentType stays null when there is no component and is read only inside the
		// hasComponent branch.
		final boolean hasComponent = tileEntity.tileModel.hasComponent();
		ComponentType componentType = null;
		if (hasComponent) {
			componentType = ((Component) (tileEntity.tileModel.getComponent())).getType();
		}
		// EMPTY marks "no three-connection variant". A component type outside the cases below
		// leaves it set, and the method then changes nothing.
		TileSprite spriteID = TileSprite.EMPTY;
		Direction direction = Direction.BOTTOM;
		TileType tileType = tileEntity.tileModel.getTileType();
		// sprite selection
		if (hasComponent) {
			// The casts in cases 5 and 11 depend on the switch-map index matching the component
			// class; the reverser mode and antivirus colour pick between two sprites.
			switch (getComponentTypeOrdinals()[componentType.ordinal()]) {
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
			spriteID = TileSprite.PIPE_TEE;
		}
		if (!TileSprite.EMPTY.equals(spriteID)) {
			// cases are indices from the direction switch map
			switch (getDirectionOrdinals()[side.ordinal()]) {
			case 1: {
				if (Connections.TWO_STRAIGHT
						.equals(((tileEntity.tileModel.getComponent()).getConnections()))) {
					direction = Direction.BOTTOM;
				} else {
					if (Direction.LEFT.equals(tileEntity.tileModel.getEntryDirection())) {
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
					if (Direction.TOP.equals(tileEntity.tileModel.getEntryDirection())) {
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
					if (Direction.BOTTOM.equals(tileEntity.tileModel.getEntryDirection())) {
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
					if (Direction.LEFT.equals(tileEntity.tileModel.getEntryDirection())) {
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
			// Only the two generator sprites keep the entity and swap its view. Every other
			// sprite, PIPE_TEE included, is rebuilt through placeComponent and then has its tile
			// type restored.
			if (TileSprite.COMPONENT_GENERATOR_3CONNECT.equals(spriteID)) {
				tileEntity.setTile(ComponentRegistry.createStatefulView(spriteID.getSpriteId(), tileType));
			} else if (TileSprite.COMPONENT_GENERATOR_INFECTED_3CONNECT.equals(spriteID)) {
				tileEntity.setTile(ComponentRegistry.createStatefulView(spriteID.getSpriteId(), tileType));
			} else {
				tileEntity = placeComponent(tileEntity, spriteID);
				tileEntity.tileModel.setTileType(tileType);
			}
			// Facing and output are always set to the same direction, and the input direction is
			// drawn the same way as in placeTwoConnect.
			tileEntity.tileModel.setFacing(direction);
			tileEntity.tileModel.setOutputDirection(direction);
			tileEntity.tileModel.setInputDirection((Direction) EngineUtils.randomEnumValue(Direction.class));
		}
	}

}
