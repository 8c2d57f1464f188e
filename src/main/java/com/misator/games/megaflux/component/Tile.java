package com.misator.games.megaflux.component;

import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.levels.Direction;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * An element that can be put on the game board.
 * 
 */
public class Tile implements Comparable {

	/**
	 * The sprite state of this tile.
	 */
	public TileSprite state;
	/**
	 * The states that will be accepted as input for this tile.
	 */
	public List acceptedStates;
	/**
	 * The type of the tile.
	 */
	public final TileKind tileKind;
	/**
	 * The type of connections of this component.
	 */
	public final Connections connections;
	/**
	 * The primary and secondary sprites of the tile.<br />
	 */
	private final GameSprite primarySprite;
	/**
	 * Either sprite may be null. The convenience constructor and components such as
	 * AntivirusComponent pass null for one of them.
	 */
	private final GameSprite secondarySprite;
	/**
	 * The sprites to use for the different sides of the component.<br />
	 */
	public final Map sprites;
	/**
	 * Whether the component is animated or not.
	 */
	public final boolean animated;
	/**
	 * Define if the tile should be rotatable.
	 */
	public final boolean rotatable;
	/**
	 * The delay before next simulation round.
	 */
	int delay;

	/**
	 * Compare current tile with specified tile by their states.
	 * 
	 * @param another
	 *            ; the tile to compare this tile to.
	 * @return the comparison of the states of both tiles.
	 */
	public int compareTo(final Object another) {
		// A non-Tile argument throws ClassCastException, and a null state on either tile throws
		// NullPointerException. Ordering follows the declaration order of TileSprite.
		final Tile anotherTile = (Tile) another;
		return this.state.compareTo(anotherTile.state);
	}
	/**
	 * Instantiate a Tile element with all configuration parameters.
	 * 
	 * @param type
	 *            the type of the tile.
	 * @param connections
	 *            the type of connections this tile support.
	 * @param base
	 *            the primary sprite to use for this tile.
	 * @param secondarySprite
	 *            the secondary sprite to use for this tile.
	 * @param backBottomSprite
	 *            the sprite to use for the bottom side of the tile (when relevant).
	 * @param leftSprite
	 *            the sprite to use for the left side of the tile (when relevant).
	 * @param topSprite
	 *            the sprite to use for the top side of the tile (when relevant).
	 * @param rightSprite
	 *            the sprite to use for the right side of the tile (when relevant).
	 * @param animated
	 *            whether this tile is animated or not.
	 * @param rotatable
	 *            whether this tile is rotatable or not.
	 */
	public Tile(final TileKind type, final Connections connections, final GameSprite base,
			final GameSprite secondarySprite, final GameSprite backBottomSprite, final GameSprite leftSprite,
			final GameSprite topSprite, final GameSprite rightSprite, final boolean animated, final boolean rotatable) {
		// delay is set to 125 as the last step, so subclasses that need another delay must assign
		// it after calling this constructor.
		tileKind = type;
		this.connections = connections;
		primarySprite = base;
		this.secondarySprite = secondarySprite;
		// Only sides given a non-null sprite get an entry, so a missing side returns null from
		// get. Iteration follows Direction declaration order.
		sprites = new EnumMap(Direction.class);
		/* only the provided side sprites are registered */
		if (backBottomSprite != null) {
			sprites.put(Direction.BOTTOM, backBottomSprite);
		}
		if (leftSprite != null) {
			sprites.put(Direction.LEFT, leftSprite);
		}
		if (topSprite != null) {
			sprites.put(Direction.TOP, topSprite);
		}
		if (rightSprite != null) {
			sprites.put(Direction.RIGHT, rightSprite);
		}
		this.animated = animated;
		this.rotatable = rotatable;
		/* the default delay before state passing */
		delay = 125;
	}
	/**
	 * No secondary or side sprites. The tile is animated, not rotatable, and keeps the 125 delay.
	 */
	public Tile(final TileKind type, final Connections connections, final GameSprite base) {
		this(type, connections, base, null, null, null, null, null, true, false);
	}
	/**
	 * Determine whether this tile is empty or not.
	 * 
	 * @return {@code true} if the tile is empty, {@code false} otherwise.
	 */
	public final boolean isEmpty() {
		// Comparing on the constants means a null state counts as not empty.
		return TileSprite.EMPTY.equals(state)
				|| TileSprite.COMPONENT_EMPTY.equals(state);
	}
	/**
	 * Determine if current tile is a component or not.
	 * 
	 * @return {@code true} if this tile is a component, {@code false} otherwise.
	 */
	public final boolean isComponent() {
		// Both the kind and the runtime class must match, so the casts in isGenerator and
		// isInfected cannot throw ClassCastException.
		return (TileKind.COMPONENT.equals(tileKind) || TileKind.CATEGORY_ICON
				.equals(tileKind)) && this instanceof Component;
	}
	/**
	 * Determine if current tile is a processor or not.
	 * 
	 * @return {@code true} if this tile is a processor, {@code false} otherwise.
	 */
	public final boolean isProcessor() {
		return TileKind.PROCESSOR.equals(tileKind) && this instanceof Processor;
	}
	/**
	 * Determine if current tile is a generator.
	 * 
	 * @return {@code true} if this tile is a generator (working or not),
	 *         {@code false} otherwise.
	 */
	public final boolean isGenerator() {
		// True for both working and infected generators. Use isInfected to tell them apart.
		return isComponent()
				&& (ComponentType.GENERATOR.equals(((Component) this).getType()) || ComponentType.GENERATOR_INFECTED
						.equals(((Component) this).getType()));
	}
	/**
	 * Determine if current generator is infected or not.
	 * 
	 * @return {@code true} if this tile is infected generator, {@code false}
	 *         otherwise.
	 */
	public final boolean isInfected() {
		return isComponent()
				&& ComponentType.GENERATOR_INFECTED.equals(((Component) this)
						.getType());
	}
	/**
	 * Determine whether the element could be connected or not.
	 * 
	 * @return {@code true} if the element is connectable, {@code false}
	 *         otherwise.
	 */
	public boolean isConnectable() {
		// A null state passes both checks and counts as connectable. A tile with FOUR connections
		// is never connectable here, unless a subclass overrides this as Processor does.
		return !TileSprite.EMPTY.equals(this.state)
				&& !TileSprite.COMPONENT_EMPTY.equals(this.state)
				&& !Connections.FOUR.equals(this.connections)
				&& !Connections.FOUR.equals(this.connections);
	}
	/**
	 * Get the type of the tile.
	 * 
	 * @return the type of the tile.
	 */
	public final TileKind getTileKind() {
		return tileKind;
	}
	/**
	 * Get the primary sprite of this tile.
	 * 
	 * @return the primary sprite, possibly {@code null}.
	 */
	public final GameSprite getPrimarySprite() {
		return primarySprite;
	}
	public final GameSprite getSecondarySprite() {
		return secondarySprite;
	}
	/**
	 * Get the state of the component.
	 * 
	 * @return the state of the component.
	 */
	public final TileSprite getState() {
		return state;
	}
	/**
	 * Set the state of the element.
	 * 
	 * @param tileState
	 */
	public final void setState(final TileSprite tileState) {
		// A null state is accepted. isEmpty then returns false and compareTo throws.
		state = tileState;
	}
	/**
	 * Get the delay followed by the tile before sending its output state.
	 * 
	 * @return
	 */
	public final int getDelay() {
		// This is 125 by default, 150 for unzippers and 100 for processors.
		return delay;
	}
	/**
	 * Get the type of connections this component supports.
	 * 
	 * @return
	 */
	public final Connections getConnections() {
		return connections;
	}
	/**
	 * Get the state(s) this tile is able to accept as input.
	 * 
	 * @return
	 */
	public final List getAcceptedStates() {
		// In the code shown only Processor assigns this, with a fixed-size list. Other tiles
		// return null unless the public field is set.
		return acceptedStates;
	}
	/**
	 * Get the sprites this component uses on each of its side.
	 * 
	 * @return
	 */
	public final Map getSprites() {
		// Returns the tile's own map, so changes made through it change the tile.
		return sprites;
	}
}
