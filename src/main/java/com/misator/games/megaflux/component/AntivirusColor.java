package com.misator.games.megaflux.component;

/**
 * Antivirus color enum
 */
public enum AntivirusColor {
	/**
	 * resolveState maps each color to the TileType of the same name, e.g. BLUE turns VIRUS into
	 * BLUE.
	 */
	BLUE, YELLOW;
}
