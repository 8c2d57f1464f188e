package com.misator.games.megaflux.component;

/**
 * Used to define the type of one tile on the board game.
 * 
 */
public enum TileKind {

	/**
	 * The empty tile type.<br />
	 */
	EMPTY,

	/**
	 * The pipe type.<br />
	 */
	PIPE,

	/**
	 * The component type.<br />
	 */
	COMPONENT,

	/**
	 * The processor type.<br />
	 */
	PROCESSOR,

	/**
	 * The category icon tile type.<br />
	 * 
	 */
	CATEGORY_ICON;
}
