package com.misator.games.megaflux.component;

import com.misator.games.megaflux.catalog.GameSprite;

import java.util.Map;

/**
 * A game component.
 */
public class Component extends Tile {
	/** Map between the generator types and the states they produce. */
	public static final Map generatorStates;
	static {
		// Built once when the class is initialized. Only GENERATOR and GENERATOR_INFECTED have
		// entries, so lookups for any other type return null.
		generatorStates = new GeneratorStateMap(ComponentType.class);
	}
	/**
	 * The type of this component.
	 */
	private final ComponentType type;

	/**
	 * Instantiate a component from its type with a defined tile kind.
	 * 
	 * @param tileKind
	 *            the kind of the tile.
	 * @param connections
	 *            the connections of this component (independently from the
	 *            pictures representation).
	 * @param componentType
	 *            the type of the component.
	 * @param icon
	 *            the primary sprite of this component.
	 * @param background
	 *            the secondary sprite of this component.
	 * @param bottomSprite
	 *            the picture to represent this component when connected to a
	 *            bottom neighbor.
	 * @param leftSprite
	 *            the picture to represent this component when connected to a left
	 *            neighbor.
	 * @param topSprite
	 *            the picture to represent this component when connected to a top
	 *            neighbor.
	 * @param rightSprite
	 *            the picture to represent this component when connected to a right
	 *            neighbor.
	 * @param animated
	 *            whether the picture is animated or not.
	 * @param rotatable
	 *            whether the picture is rotatable or not.
	 */
	protected Component(final TileKind tileKind, final Connections connections, final ComponentType componentType,
			final GameSprite icon, final GameSprite background, final GameSprite bottomSprite, final GameSprite leftSprite,
			final GameSprite topSprite, final GameSprite rightSprite, final boolean animated,
			final boolean rotatable) {
		// Tile's constructor sets delay to 125, so any per-type delay must be assigned after this
		// call or it is overwritten.
		super(tileKind, connections, icon, background, bottomSprite, leftSprite, topSprite, rightSprite,
				animated, rotatable);
		type = componentType;
		// Unzippers wait 150 before passing their state, against the 125 default. The check runs
		// after type is set, so it sees the given componentType.
		if (type == ComponentType.UNZIPPER)
			delay = 150;
	}

	/**
	 * Instantiate a rotatable component of the {@link TileKind#COMPONENT} kind.
	 * 
	 * @param componentType
	 *            the type of the component.
	 * @param connections
	 *            the connections of this component (independently from the
	 *            pictures representation).
	 * @param icon
	 *            the primary sprite of this component.
	 * @param background
	 *            the secondary sprite of this component.
	 * @param bottomSprite
	 *            the picture to represent this component when connected to a
	 *            bottom neighbor.
	 * @param leftSprite
	 *            the picture to represent this component when connected to a left
	 *            neighbor.
	 * @param topSprite
	 *            the picture to represent this component when connected to a top
	 *            neighbor.
	 * @param rightSprite
	 *            the picture to represent this component when connected to a right
	 *            neighbor.
	 * @param animated
	 *            whether the picture is animated or not.
	 */
	public Component(final ComponentType componentType, final Connections connections, final GameSprite icon,
			final GameSprite background, final GameSprite bottomSprite, final GameSprite leftSprite,
			final GameSprite topSprite, final GameSprite rightSprite, final boolean animated) {
		// This public form always uses the COMPONENT kind and is always rotatable.
		this(TileKind.COMPONENT, connections, componentType, icon, background, bottomSprite, leftSprite, topSprite,
				rightSprite, animated, true);
	}

	/**
	 * Instantiate a component of the {@link TileKind#COMPONENT} kind without
	 * side sprites.
	 * 
	 * @param componentType
	 *            the type of the component.
	 * @param connections
	 *            the connections of this component (independently from the
	 *            pictures representation).
	 * @param icon
	 *            the primary sprite of this component.
	 * @param background
	 *            the secondary sprite of this component.
	 * @param animated
	 *            whether the picture is animated or not.
	 * @param rotatable
	 *            whether the picture is rotatable or not.
	 */
	public Component(final ComponentType componentType, final Connections connections, final GameSprite icon,
			final GameSprite background, final boolean animated, final boolean rotatable) {
		// With all side sprites null, getSprites returns an empty map for this component.
		this(TileKind.COMPONENT, connections, componentType, icon, background, null, null, null, null,
				animated, rotatable);
	}

	/**
	 * Get the type of the component.
	 * 
	 * @return the type of the component.
	 */
	public final ComponentType getType() {
		return type;
	}
}
