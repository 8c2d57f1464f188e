/*
 * LevelSizeReward for random levels that also records the level's Difficulty; toString prints the
 * difficulty, size, category and levels.
 */
package com.misator.games.megaflux.entities.rewards;

import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.LevelSource;

import java.util.Arrays;

/**
 * Reward associated with a random level.
 */
public final class RandomLevelSizeReward extends LevelSizeReward {
	
	
	/**
	 * The difficulty of this kind of random level.
	 */
	public final Difficulty randomDifficulty;
	
	public RandomLevelSizeReward(BoardSize levelSize,
			Difficulty randomDifficulty, int... levels) {
		// Callers cannot choose the category: every instance passes LevelSource.RANDOM, so
		// levelCategory is always RANDOM here.
		super(levelSize, LevelSource.RANDOM, levels);
		this.randomDifficulty = randomDifficulty;
	}

	@Override
	public String toString() {
		return "RandomLevelSizeReward [mRandomDifficulty="
				+ randomDifficulty + ", getLevelSize()=" + levelSize
				+ ", getLevelCategory()=" + levelCategory
				+ ", getLevels()="
				+ Arrays.toString(levels) + "]";
	}
	

}
