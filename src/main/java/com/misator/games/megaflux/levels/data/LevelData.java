package com.misator.games.megaflux.levels.data;

/**
 * Contains info about a level<br> 
 */
public class LevelData
{
	// === members ===
	
	/** Unique ID of this level */
	public int levelId;
	
	/** Highest score achieved so far for this level */
	public int bestScore;
	
	/** Best (lowest) time for this level */
	public int bestTime;
	
	/** Highest number of stars achieved so far for this level */
	public int bestStars;
	
	/** true if the level has been perfected */
	public boolean perfected;
	
	// === ctor ===

	public LevelData(final int pId)
	{
		// -1 marks no score, time or stars recorded yet.
		this(pId, -1, -1, -1, false);
	}
	
	public LevelData(final int pId, final int pBestScore, final int pBestTime, final int pBestStars, final boolean pFullyPerfected)
	{
		this.levelId = pId;
		this.bestScore = pBestScore;
		this.bestTime = pBestTime;
		this.bestStars = pBestStars;
		this.perfected = pFullyPerfected;
	}

	@Override
	public String toString()
	{
		return "LevelData [mId=" + this.levelId + ", mBestScore=" + this.bestScore + ", mBestTime=" + this.bestTime + ", mBestStars=" + this.bestStars + ", mPerfected=" + this.perfected + "]";
	}
	
	// === helper methods ===

	/**
	 * Updates the best score if the new one is higher than the current one
	 * @param pScore the new score
	 * @return true if the new score is higher than best one and was updated
	 */
	public final boolean updateBestScore(final int pScore)
	{
		boolean updated = false;
		// Only a strictly higher score is stored; an equal score returns false. Against the -1
		// default, a first score of 0 is stored.
		if (pScore > this.bestScore)
		{
			this.bestScore = pScore;
			updated = true;
		}
		return updated;
	}

	/**
	 * Updates the best stars if the new one is higher than the current one
	 * @param pStars the new stars
	 * @return true if the new star is higher than best one and was updated
	 */
	public final boolean updateBestStars(final int pStars)
	{
		boolean updated = false;
		// Same rule as the score: strictly higher only, so 0 stars beats the -1 default.
		if (pStars > this.bestStars)
		{
			this.bestStars = pStars;
			updated = true;
		}
		return updated;
	}
	
	/**
	 * Marks this level as perfected if it was not yet.
	 * @return true if the perfected flag was updated
	 */
	public final boolean markPerfected(boolean pPerfected)
	{
		boolean updated = false;
		// The flag only goes from false to true; passing false never clears it.
		if (pPerfected && !this.perfected)
		{
			this.perfected = pPerfected;
			updated = true;
		}
		return updated;
	}
	
	/**
	 * Updates the best time if this time is better than the current one<br>
	 * (time is better if it is lower) 
	 * @param pTime the time of the last game
	 * @return true if time has been updated, false otherwise
	 */
	public final boolean updateBestTime(final int pTime)
	{
		boolean updated = false;
		// A negative bestTime means no time recorded yet, so the first time is always stored.
		// After that only a strictly lower time replaces it.
		if ((this.bestTime < 0) || (pTime < this.bestTime))
		{
			this.bestTime = pTime;
			updated = true;
		}
		return updated;
	}
}
