/*
 * TileReward that also records the TileType color a generator produces; toString lists the color,
 * the tile sprite and the levels.
 */
package com.misator.games.megaflux.entities.rewards;

import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.component.TileSprite;

import java.util.Arrays;

/**
 * A reward associated with a generator.
 *
 */
public final class GeneratorReward extends TileReward {

	/**
	 * The flux color generated.
	 */
	public final TileType color;
	
	public GeneratorReward(TileSprite tileSprite,
			TileType color,
			int... levels) {
		// With no level arguments, varargs yields an empty array, which Reward stores as levels.
		super(tileSprite, levels);
		this.color = color;
	}

	@Override
	public String toString() {
		return "GeneratorReward [mColor=" + color + ", getTileTypeId()="
				+ tileTypeId + ", getLevels()="
				+ Arrays.toString(levels) + "]";
	}

}
