package com.misator.games.megaflux.entities.rewards;

import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.LevelSource;

import java.util.Arrays;

/**
 * Base class for rewards based on level size and
 * category.
 *
 */
public class LevelSizeReward extends Reward {
	
	/**
	 * The board size.
	 */
	public final BoardSize levelSize;
	
	/**
	 * The level category.
	 */
	public final LevelSource levelCategory;
	
	/**
	 * Size and category are stored as given, null included. The levels follow the Reward rules, so
	 * a call without levels gives an empty array.
	 */
	public LevelSizeReward(BoardSize levelSize,
			LevelSource levelCategory,
			int... levels) {
		super(levels);
		this.levelSize = levelSize;
		this.levelCategory = levelCategory;
	}

	@Override
	public String toString() {
		return "LevelSizeReward [mLevelSize=" + levelSize
				+ ", mLevelCategory=" + levelCategory
				+ ", getLevels()="
				+ Arrays.toString(levels) + "]";
	}

}
