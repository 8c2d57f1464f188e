package com.misator.games.megaflux.entities.rewards;

import com.misator.games.megaflux.levels.TileType;

import java.util.Arrays;

/**
 * A reward associated with a processor entry.
 *
 */
public final class ProcessorEntryReward extends Reward {

	/**
	 * The color of the entry.
	 */
	public final TileType color;
	
	/**
	 * This is not a tile reward. It carries only the entry colour and the levels it applies to.
	 */
	public ProcessorEntryReward(TileType color, int... levels) {
		super(levels);
		this.color = color;
	}

	@Override
	public String toString() {
		return "ProcessorEntryReward [mColor=" + color + ", getLevels()="
				+ Arrays.toString(levels) + "]";
	}

}
