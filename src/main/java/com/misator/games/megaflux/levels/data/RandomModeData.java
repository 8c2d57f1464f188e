package com.misator.games.megaflux.levels.data;

/**
 * Saves the following information for Random Mode:<br>
 * <ul>
 * <li>Number of puzzles finished</li>
 * <li>Total of points earned</li>
 * <li>Number of total stars earned</li>
 * <li>Number of total perfects earned</li>
 * <li>Player's best score</li>
 * </ul>
 */
public final class RandomModeData
{
	public int nbLevelFinished;

	public int totalScore;

	public int totalStars;

	public int totalPerfects;

	public int bestScore;

	public RandomModeData()
	{
		// Totals start at 0, while bestScore starts at -1 to mark that no score exists yet, as in
		// LevelData.
		this(0, 0, 0, 0, -1);
	}

	/**
	 * Arguments are positional, in the same order as the fields.
	 */
	public RandomModeData(final int pNbLevelFinished, final int pTotalScore, final int pTotalStars, final int pTotalPerfects, final int pBestScore)
	{
		this.nbLevelFinished = pNbLevelFinished;
		this.totalScore = pTotalScore;
		this.totalStars = pTotalStars;
		this.totalPerfects = pTotalPerfects;
		this.bestScore = pBestScore;
	}

	@Override
	public final String toString()
	{
		return "RandomModeData [mNbLevelFinished=" + this.nbLevelFinished + ", mTotalScore=" + this.totalScore + ", mTotalStars=" + this.totalStars + ", mTotalPerfects=" + this.totalPerfects + ", mBestScore=" + this.bestScore + "]";
	}
}
