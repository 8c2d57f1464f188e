package com.misator.games.megaflux.component;

import com.misator.games.megaflux.catalog.GameSprite;

/**
 * A reverser component.
 */
public final class ReverserComponent extends Component {
	/**
	 * The mode of this reverser.
	 */
	private final ReverserMode mode;

	/**
	 * @see Component#Component(TileKind, Connections, ComponentType,
	 *      GameSprite, GameSprite, GameSprite, GameSprite, GameSprite,
	 *      GameSprite, boolean, boolean)
	 */
	public ReverserComponent(final Connections connections, final GameSprite base, final GameSprite bottomSprite,
			final GameSprite leftSprite, final GameSprite topSprite, final GameSprite rightSprite,
			final ReverserMode initialMode) {
		// The fixed COMPONENT_REVERSER_BG goes in the primary (icon) slot and the supplied base in
		// the secondary slot. Reversers are animated but never rotatable.
		super(TileKind.COMPONENT, connections, ComponentType.REVERSER, GameSprite.COMPONENT_REVERSER_BG, base,
				bottomSprite, leftSprite, topSprite, rightSprite, true, false);
		// The mode is final, so switching between NORMAL and ZIP needs a new reverser.
		mode = initialMode;
	}

	/**
	 * @return the mode of the reverser
	 */
	public final ReverserMode getMode() {
		return mode;
	}
}
