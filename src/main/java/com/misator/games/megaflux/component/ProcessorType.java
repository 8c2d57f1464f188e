package com.misator.games.megaflux.component;

/**
 * Processor types enum.<br />
 * 
 */
public enum ProcessorType {
	/**
	 * A clean (not infected) processor.<br />
	 */
	CLEAN,
	/**
	 * An infected processor.<br />
	 */
	INFECTED;
}
