package com.misator.games.megaflux.component;

import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.levels.Direction;

/**
 * The capacitor component.
 */
public final class CapacitorComponent extends Component {
	/** Background sprite of every capacitor. */
	private static final GameSprite BACKGROUND = GameSprite.COMPONENT_CAPACITOR_ANIM;

	/**
	 * The direction used to convert requested directions.<br />
	 */
	private Direction converter;

	public CapacitorComponent(final GameSprite icon, final GameSprite bottomSprite, final GameSprite leftSprite,
			final GameSprite rightSprite, final Direction initialDirection) {
		// Every capacitor has three connections, has no top sprite, is animated and rotatable, and
		// shares the same background.
		super(TileKind.COMPONENT, Connections.THREE, ComponentType.CAPACITOR, icon, BACKGROUND, bottomSprite, leftSprite, null,
				rightSprite, true, true);
		// Just set the initial direction
		this.converter = initialDirection;
	}

	/**
	 * Convert the requested direction into another one.
	 * 
	 * @param requestedDirection
	 *            the direction to be converted.
	 * @return the converted direction.
	 */
	public final Direction convert(final Direction requestedDirection) {
		// The result depends entirely on Direction.add with the initial direction. A null initial
		// direction makes every call throw NullPointerException.
		return converter.add(requestedDirection);
	}
}
