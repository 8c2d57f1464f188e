package com.misator.games.megaflux.component;

/**
 * Each mode has its own TileSprite set, e.g. COMPONENT_REVERSER_3CONNECT and
 * COMPONENT_REVERSER_ZIP_3CONNECT.
 */
public enum ReverserMode {
	/**
	 * The normal reverser mode.
	 */
	NORMAL,
	/**
	 * The zip reverser mode.
	 */
	ZIP;
}
