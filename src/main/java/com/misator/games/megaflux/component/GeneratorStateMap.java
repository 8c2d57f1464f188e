package com.misator.games.megaflux.component;

import com.misator.games.megaflux.levels.TileType;

import java.util.Arrays;
import java.util.EnumMap;

/**
 * Associates each generator type with the list of states it can produce.
 * 
 */
final class GeneratorStateMap extends EnumMap {
	
	/**
	 * @param keyType
	 *            the key type of the map.
	 */
	GeneratorStateMap(final Class keyType) {
		// EnumMap needs the key class up front. Putting a key that is not of that enum throws
		// ClassCastException.
		super(keyType);
		// Arrays.asList gives fixed-size lists, so callers of statesOf cannot add or remove
		// states.
		put(ComponentType.GENERATOR, Arrays.asList(TileType.BLUE, TileType.ZIPBLUE, TileType.YELLOW
				, TileType.ZIPYELLOW, TileType.SUPERFLUX));
		put(ComponentType.GENERATOR_INFECTED, Arrays.asList(TileType.VIRUS));
	}
}
