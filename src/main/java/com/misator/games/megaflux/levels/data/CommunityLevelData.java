package com.misator.games.megaflux.levels.data;

import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.Difficulty;

/**
 * Same as the <tt>LevelData</tt>, but for Community Levels (with additional metadata: author, rating, etc.)
 */
public final class CommunityLevelData extends LevelData
{
	// === members ===

	/** Name of the player who submitted this level */
	public final String userName;

	/** Name of the level */
	public final String levelName;

	/** Rating of the level */
	public final int rating;

	/** Numbers of times the level has been played by the community */
	public final int nbPlayed;

	/** true if this level is on the device */ 
	public boolean onDevice;

	/** Difficulty of the level */
	public final Difficulty difficulty;

	/** Size of the level */
	public final BoardSize size;

	/** Submission date */
	public final long submissionDate;

	// === ratings ===

	/** Rating given by the user */
	public int userRating;

	/** Number of plays to submit to the server */
	public int nbPlayedToSubmit;

	/** Rating to submit to the server */
	public int ratingToSubmit;

	// === ctor ===

	public CommunityLevelData(final int pId, final int pBestScore, final int pBestTime, final int pBestStars, final boolean pPerfected, final String pUserName, final String pLevelName, final int pRating, final int pNbPlayed, final Difficulty pDifficulty, final BoardSize pSize, final long pSubmissionDate)
	{
		// Used when local progress exists. The server metadata is final, while the inherited
		// progress fields stay mutable.
		super(pId, pBestScore, pBestTime, pBestStars, pPerfected);
		this.userName = pUserName;
		this.levelName = pLevelName;
		this.rating = pRating;
		this.nbPlayed = pNbPlayed;
		// onDevice starts false in both constructors, so callers must set it when the level is
		// stored locally.
		this.onDevice = false;
		this.difficulty = pDifficulty;
		this.size = pSize;
		this.submissionDate = pSubmissionDate;
		// The user rating and both pending submission counters start at 0 in both constructors.
		this.userRating = 0;
		this.nbPlayedToSubmit = 0; 
		this.ratingToSubmit = 0;
	}

	public CommunityLevelData(final int pId, final String pUserName, final String pLevelName, final int pRating, final int pNbPlayed, final Difficulty pDifficulty, final BoardSize pSize, final long pSubmissionDate)
	{
		// No local progress yet, so the LevelData defaults apply: -1 score, time and stars, and
		// not perfected.
		super(pId);
		this.userName = pUserName;
		this.levelName = pLevelName;
		this.rating = pRating;
		this.nbPlayed = pNbPlayed;
		this.onDevice = false;
		this.difficulty = pDifficulty;
		this.size = pSize;
		this.submissionDate = pSubmissionDate;
		this.userRating = 0;
		this.nbPlayedToSubmit = 0; 
		this.ratingToSubmit = 0;
	}

	@Override
	public final String toString()
	{
		// Lists the subclass fields first, then the inherited progress fields.
		return "CommunityLevelData [mUserName=" + this.userName + ", mLevelName=" + this.levelName + ", mRating=" + this.rating + ", mNbPlayed=" + this.nbPlayed + ", mOnDevice=" + this.onDevice + ", mDifficulty=" + this.difficulty + ", mSize=" + this.size + ", mSubmissionDate=" + this.submissionDate + ", mUserRating=" + this.userRating + ", mNbPlayedToSubmit=" + this.nbPlayedToSubmit + ", mRatingToSubmit=" + this.ratingToSubmit + ", mId=" + this.levelId + ", mBestScore=" + this.bestScore + ", mBestTime=" + this.bestTime + ", mBestStars=" + this.bestStars + ", mPerfected=" + this.perfected + "]";
	}
}
