/*
 * On completion, it registers a HighscoreListCallback so that later list loads render on the
 * scene, then either submits scores or loads the list directly. Submission happens only when a
 * network is available and the build is not debuggable. In that case it builds four Score objects
 * from the local data store and passes them with a HighscoreRankCallback, which reloads the list
 * once everything is submitted. Otherwise the list loads at once in the scene's tab mode.
 */
package com.misator.games.megaflux.scenes;

import com.scoreloop.client.android.core.model.Score;
import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.ads.SimpleCallback;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.GameConfig;
import com.misator.games.megaflux.catalog.Achievements;
import com.misator.games.megaflux.levels.data.RandomModeData;
import com.misator.games.megaflux.levels.data.UserData;

/**
 * <code>HighscoreSubmitCallback</code>.
 */
final class HighscoreSubmitCallback implements SimpleCallback {

	/** {@hide} */
	final HighscoreScene scene;
	
	/** {@hide} */
	HighscoreSubmitCallback(HighscoreScene scene) {
		super();
		
		this.scene = scene;
	}

	@Override
	public final void onDone() {
		// The list listener is set before either branch runs, because both branches end in a list
		// load that reports to it.
		scene.eventHandler.setScoreListListener(new HighscoreListCallback(this));
		final boolean hasInternet =
				EngineUtils.isNetworkAvailable(scene.getActivity().getApplicationContext());
		final boolean appDebuggable =
				EngineUtils.isApplicationDebuggable(scene.getActivity().getApplicationContext());
		// Check if device has internet.
		if (hasInternet && !appDebuggable) {
			// Collect scores
			final int nbRelaxUnlocked = Achievements.getAchievedCount();
			final int highestScoreMax = scene.dataStore.getLevelTotalBestScoreChallenge();
			// Each Score carries the achieved achievement count as its minor result, and all four
			// use the same count.
			final Score submitScoreModeMax = new Score(Double.valueOf(highestScoreMax), null);
			submitScoreModeMax.setMinorResult((double) nbRelaxUnlocked);
			final int highestLevelMax = scene.dataStore.getLevelTotalFinishedChallenge();
			submitScoreModeMax.setLevel(highestLevelMax);
			final RandomModeData randomModeData = scene.dataStore.getRandomModeData();
			final Score submitScoreModeChallenge = new Score(Double.valueOf(randomModeData.totalScore), null);
			submitScoreModeChallenge.setMinorResult((double) nbRelaxUnlocked);
			submitScoreModeChallenge.setLevel(randomModeData.nbLevelFinished);
			final int highestScoreAlternate = scene.dataStore.getLevelTotalBestScoreCommunity();
			final Score submitScoreModeRelax = new Score(Double.valueOf(highestScoreAlternate), null);
			submitScoreModeRelax.setMinorResult((double) nbRelaxUnlocked);
			final int highestLevelAlternate = scene.dataStore.getLevelTotalFinishedCommunity();
			submitScoreModeRelax.setLevel(highestLevelAlternate);
			// The all-modes score sums the three totals; for example, 1200 challenge plus 800
			// random plus 500 community gives 2500, and the finished levels are summed the same
			// way.
			final Score submitScoreModeAll = 
					new Score(Double.valueOf(highestScoreMax + randomModeData.totalScore 
							+ highestScoreAlternate), null);
			submitScoreModeAll.setMinorResult((double) nbRelaxUnlocked);
			submitScoreModeAll.setLevel(
					randomModeData.nbLevelFinished + highestLevelMax + 
					highestLevelAlternate);
			final UserData userData = scene.dataStore.getUserData();
			// The four modes and the four scores are listed in the same order: default with the
			// sum, alternate with the random-mode score, max with the challenge total, and extra
			// with the community total.
			scene.eventHandler.submitScores(
					new HighscoreRankCallback(this, userData), 
					new int[] {
						GameConfig.defaultMode, 
						GameConfig.alternateMode, 
						GameConfig.maxMode, 
						GameConfig.extraMode}, 
					submitScoreModeAll, submitScoreModeChallenge, 
					submitScoreModeMax, submitScoreModeRelax);
		} else {
			if (MisaTorLogger.isInfoEnabled()) {
				MisaTorLogger.infoWithTag(HighscoreScene.TAG, 
					"Application debuggable with no score submission.");
			}
			// Without submission no ranks arrive, so the list is loaded here directly, just as
			// HighscoreRankCallback.onAllSubmitted does after a submission.
			scene.eventHandler.setMode(scene.tab);
			scene.eventHandler.loadFirstPage();
		}
	}

}
