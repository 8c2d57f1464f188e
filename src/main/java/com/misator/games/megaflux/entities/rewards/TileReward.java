package com.misator.games.megaflux.entities.rewards;

import com.misator.games.megaflux.component.TileSprite;

import java.util.Arrays;

/**
 * Base class for rewards associated with a specific
 * tile sprite.
 *
 */
public class TileReward extends Reward {

	/**
	 * The sprite id of the tile of this reward.
	 */
	public final TileSprite tileTypeId;
	
	/**
	 * Create a new reward associated with a 
	 * tile id and to a set of levels.
	 * 
	 * @param tileTypeId A tile id associated with this reward.
	 * @param levels The levels to which this reward applies.
	 */
	public TileReward(TileSprite tileTypeId,
			int... levels) {
		// tileTypeId holds a TileSprite reference, not a number. It is stored as given, null
		// included, and levels go to Reward unchanged.
		super(levels);
		this.tileTypeId = tileTypeId;
	}

	@Override
	public String toString() {
		return "TileReward [mTileTypeId=" + tileTypeId
				+ ", getLevels()="
				+ Arrays.toString(levels) + "]";
	}
}
