package com.misator.games.megaflux.component;

import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.levels.TileType;

/**
 * An antivirus component that turns infected game elements back into simple
 * data.
 */
public final class AntivirusComponent extends Component {
	/**
	 * The color of this component.
	 */
	private AntivirusColor color;

	/**
	 * @see Component#Component(TileKind, Connections, ComponentType,
	 *      GameSprite, GameSprite, GameSprite, GameSprite, GameSprite,
	 *      GameSprite, boolean, boolean)
	 */
	public AntivirusComponent(final Connections connections, final GameSprite background, final GameSprite bottomSprite, final GameSprite leftSprite,
			final GameSprite topSprite, final GameSprite rightSprite, final AntivirusColor color) {
		// Antivirus passes no icon, so only the background and side sprites draw it. It is neither
		// animated nor rotatable.
		super(TileKind.COMPONENT, connections, ComponentType.ANTIVIRUS, null, background, bottomSprite, leftSprite, topSprite, rightSprite, false, false);
		this.color = color;
	}

	// Defines the state produced by the antivirus depending on the incoming state
	public final TileType resolveState(TileType tileType) {
		// Only VIRUS and VIRUS_WEAK are converted, each to the state of this antivirus color with
		// the same strength. Every other incoming state yields NONE.
		final TileType resolved;
		// A null tileType, or a null color in the inner switches, throws NullPointerException.
		switch (tileType) {
		case VIRUS_WEAK:
			switch (color) {
			case BLUE:
				resolved = TileType.BLUE_WEAK;
				break;
			case YELLOW:
				resolved = TileType.YELLOW_WEAK;
				break;
			default:
				resolved = TileType.NONE;
			}
			break;
		case VIRUS:
			switch (color) {
			case BLUE:
				resolved = TileType.BLUE;
				break;
			case YELLOW:
				resolved = TileType.YELLOW;
				break;
			default:
				resolved = TileType.NONE;
			}
			break;
		default:
			resolved = TileType.NONE;
			break;
		}
		return resolved;
	}

	/**
	 * @return the color of the antivirus
	 */
	public final AntivirusColor getColor() {
		return color;
	}
}
