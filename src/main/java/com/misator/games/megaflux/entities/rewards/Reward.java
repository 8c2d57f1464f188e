package com.misator.games.megaflux.entities.rewards;

import java.util.Arrays;

/**
 * Base class for rewards that apply
 * to a set of levels.
 *
 */
public class Reward {
	
	/**
	 * The levels to which this reward applies.
	 */
	public final int[] levels;
	
	/**
	 * 
	 * @param levels The level(s) to which this reward applies.
	 */
	public Reward(int... levels) {
		// The varargs array is stored without a copy. An explicit array passed in stays shared
		// with the caller, and final does not stop its elements from changing.
		this.levels = levels;
	}

	@Override
	public String toString() {
		return "Reward [mLevels=" + Arrays.toString(levels) + "]";
	}
	
	

}
