package com.misator.games.megaflux;

/**
 * State of the background flux columns: clean, or showing the virus.
 */
public enum TileState {
	CLEAN, VIRUS
}
