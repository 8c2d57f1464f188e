/*
 * Holds the player's settings and progress counters as public fields. They are filled either with
 * first-run defaults or with every value at once from the full constructor. The updateBestRanking
 * methods keep the lowest ranking seen, with -1 meaning none yet, and isAdFree gates the stored
 * purchase flag behind checks on the running application.
 */
package com.misator.games.megaflux.levels.data;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.MegaFluxApplication;

/**
 * Contains the general settings and progress of the user (hints, rankings, purchases, ...)
 */
public final class UserData
{
	// === members ===
	
	public String username;
	
	public boolean musicEnabled;
	
	public boolean soundEnabled;
	
	public int nbHintsUsed;
	
	public int nbHintsLeft;
	
	public int nbHintBoughtLeftAfterLastReset;
	
	public boolean debugMode;
	
	public boolean highQualityMode;
	
	public boolean matrixBgActiveInGame;
	
	public int bestRankingCasual;
	
	public int bestRankingChallenge;
	
	public int bestRankingRandom;
	
	public int bestRankingAll;
	
	public boolean scoreloopToSAccepted;
	
	public boolean allBossFinished;
	
	public boolean allLevelsFinished;
	
	public boolean allAchievementsEarned;

	/** true if the intro has been seen */
	public boolean introSeen;

	/** true if the tutorial has been completed */
	public boolean tutorialCompleted;
	
	/** true if the player has already been asked for a review */
	public boolean reviewRequested;
	
	/**
	 * True if the user has bought the ad-free version<br>
	 * Use <tt>isAdFree()</tt> to also check the application signature
	 */
	public boolean adFreePurchased;

	/**
	 * Starts at 0 in the default constructor and is otherwise set only through the full
	 * constructor.
	 */
	public float purchasesTotalExpenseInUsd;


	// === ctor ===
	
	public UserData()
	{
		// The default constructor gives first-run values: music and sound on, no hints, an empty
		// username, and every completion, intro, tutorial and purchase flag false.
		this.username = "";
		this.musicEnabled = true;
		this.soundEnabled = true;
		this.nbHintsUsed = 0;
		this.nbHintsLeft = 0;
		this.nbHintBoughtLeftAfterLastReset = 0;
		
		this.debugMode = false;
		// These two display options default to off on devices that AndEngineConfig reports as
		// low-end, and to on elsewhere.
		this.highQualityMode = !AndEngineConfig.isLowEndDevice();
		this.matrixBgActiveInGame = !AndEngineConfig.isLowEndDevice();
		// -1 marks a ranking that has never been set; the update methods below always accept a new
		// value over it.
		this.bestRankingCasual = -1;
		this.bestRankingChallenge = -1;
		this.bestRankingRandom = -1;
		this.bestRankingAll = -1;
		this.scoreloopToSAccepted = false;
		this.allBossFinished = false;
		this.allLevelsFinished = false;
		this.allAchievementsEarned = false;
		this.introSeen = false;
		this.tutorialCompleted = false;
		this.reviewRequested = false;
		this.adFreePurchased = false;
		this.purchasesTotalExpenseInUsd = 0f;
	}
	
	/**
	 * The parameters come in a different order from the fields: pMatrixBgActiveInGame follows
	 * pAllAchievements, and pUsername comes last. pSSLS sets scoreloopToSAccepted, pBreachFinished
	 * sets allBossFinished, and pAllLevelExceptBreachFinished sets allLevelsFinished.
	 */
	public UserData(final boolean pMusicEnabled, final boolean pSoundEnabled, final int pNbHintsUsed, final int pNbHintsLeft, final int pNbHintBuyLeftAfterLastReset, final boolean pDebugMode, final boolean pHighQuality, final int pBestRankingCasual, final int pBestRankingChallenge, final int pBestRankingRandom, final int pBestRankingAll, final boolean pSSLS, final boolean pBreachFinished, final boolean pAllLevelExceptBreachFinished, final boolean pAllAchievements, boolean pMatrixBgActiveInGame, final boolean pIntroSeen, final boolean pTutorialCompleted, final boolean pReviewRequested, final boolean pAdFreePurchased, final float pPurchasesTotalExpensedInUsd, final String pUsername)
	{
		this.musicEnabled = pMusicEnabled;
		this.soundEnabled = pSoundEnabled;
		this.nbHintsUsed = pNbHintsUsed;
		this.nbHintsLeft = pNbHintsLeft;
		this.nbHintBoughtLeftAfterLastReset = pNbHintBuyLeftAfterLastReset;
		this.debugMode = pDebugMode;
		this.highQualityMode = pHighQuality;
		this.bestRankingCasual = pBestRankingCasual;
		this.bestRankingChallenge = pBestRankingChallenge;
		this.bestRankingRandom = pBestRankingRandom;
		this.bestRankingAll = pBestRankingAll;
		this.scoreloopToSAccepted = pSSLS;
		this.allBossFinished = pBreachFinished;
		this.allLevelsFinished = pAllLevelExceptBreachFinished;
		this.allAchievementsEarned = pAllAchievements; 
		this.matrixBgActiveInGame = pMatrixBgActiveInGame;
		this.introSeen = pIntroSeen;
		this.tutorialCompleted = pTutorialCompleted;
		this.reviewRequested = pReviewRequested;
		this.adFreePurchased = pAdFreePurchased;
		this.purchasesTotalExpenseInUsd = pPurchasesTotalExpensedInUsd;
		this.username = pUsername;
	}

	// === helper methods ===

	@Override
	public final String toString()
	{
		// bestRankingRandom, introSeen, tutorialCompleted and reviewRequested are not printed, and
		// adFreePurchased shows the stored flag rather than the result of isAdFree.
		return "UserData [mUsername=" + this.username + ", mMusicEnabled=" + this.musicEnabled + ", mSoundEnabled=" + this.soundEnabled + ", mNbHintsUsed=" + this.nbHintsUsed + ", mNbHintsLeft=" + this.nbHintsLeft + ", mNbHintBoughtLeftAfterLastReset=" + this.nbHintBoughtLeftAfterLastReset + ", mDebugMode=" + this.debugMode + ", mHighQualityMode=" + this.highQualityMode + ", mBestRankingCasual=" + this.bestRankingCasual + ", mBestRankingChallenge=" + this.bestRankingChallenge + ", mBestRankingAll=" + this.bestRankingAll + ", mScoreloopToSAccepted=" + this.scoreloopToSAccepted + ", mAllBossFinished=" + this.allBossFinished + ", mAllLevelsFinished=" + this.allLevelsFinished + ", mAllAchievementsEarned=" + this.allAchievementsEarned + ", mMatrixBGActiveInGame=" + this.matrixBgActiveInGame + ", mAdFreePurchased=" + this.adFreePurchased + ", mPurchasesTotalExpenseInUsd=" + this.purchasesTotalExpenseInUsd + "]";
	}

	public final boolean updateBestRankingCasual(final int pRanking)
	{
		boolean updated = false;
		// A lower ranking is better, so a stored 12 is replaced by 5 but not by 12 or 20, and a
		// stored -1 is replaced by any value, e.g. 40. Returns whether the field changed.
		if ((this.bestRankingCasual<0) || (this.bestRankingCasual > pRanking))
		{
			this.bestRankingCasual = pRanking;
			updated = true;
		}
		return updated;
	}

	public final boolean updateBestRankingChallenge(final int pRanking)
	{
		boolean updated = false;
		// Same rule as the casual ranking, applied to the challenge ranking.
		if ((this.bestRankingChallenge<0) || (this.bestRankingChallenge > pRanking))
		{
			this.bestRankingChallenge = pRanking;
			updated = true;
		}
		return updated;
	}

	public final boolean updateBestRankingRandom(final int pRanking)
	{
		boolean updated = false;
		// Same rule, applied to the random ranking.
		if ((this.bestRankingRandom<0) || (this.bestRankingRandom > pRanking))
		{
			this.bestRankingRandom = pRanking;
			updated = true;
		}
		return updated;
	}

	public final boolean updateBestRankingAll(final int pRanking)
	{
		boolean updated = false;
		// Same rule, applied to bestRankingAll.
		if ((this.bestRankingAll<0) || (this.bestRankingAll > pRanking))
		{
			this.bestRankingAll = pRanking;
			updated = true;
		}
		return updated;
	}

	/**
	 * Both checks run through the application context on every call. A build that fails the
	 * signature check, or one that is debuggable, reports false even when adFreePurchased is true.
	 */
	public final boolean isAdFree()
	{
		// verify certificate
		boolean validPackageName = EngineUtils.checkApplicationSignature(MegaFluxApplication.getInstance().getApplicationContext());

		// verify if debuggable
		boolean debuggable = EngineUtils.isApplicationDebuggable(MegaFluxApplication.getInstance().getApplicationContext());

		// only a signed, non-debuggable app honours the purchase
		if (validPackageName && !debuggable)
			return this.adFreePurchased;
		return false;
	}


}
