/*
 * Handles the results of submitting scores for the four modes. Each received rank is saved into
 * the matching best-ranking field of the UserData given at construction. For the max, alternate
 * and extra modes, the rank also goes to the scene's resource cache together with one top-rank
 * achievement, while the default mode only stores the ranking. Once all ranks have arrived, the
 * UserData is written to the data store. Once all scores are submitted, the list reloads from its
 * first page in the scene's current tab.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.ads.SubmitCallback;
import com.misator.engine.andengine.ads.model.AchievementType;
import com.misator.games.megaflux.GameConfig;
import com.misator.games.megaflux.catalog.Achievement;
import com.misator.games.megaflux.levels.data.UserData;

/**
 * <code>HighscoreRankCallback</code>.
 */
final class HighscoreRankCallback implements SubmitCallback {

	private final UserData scores;
	/** {@hide} */
	final HighscoreSubmitCallback owner;	
	
	/** {@hide} */
	HighscoreRankCallback(HighscoreSubmitCallback owner, final UserData scores) {
		super();
		
		this.owner = owner;
		this.scores = scores;
	}

	@Override
	public final void onAllSubmitted() {
		owner.scene.eventHandler.setMode(owner.scene.tab);
		owner.scene.eventHandler.loadFirstPage();
	}

	@Override
	public final void onRankReceived(final int mode, final int rank) {
		if (mode == GameConfig.maxMode) {
			scores.updateBestRankingChallenge(rank);
			owner.scene.resourceCache.updateAndUnlockAll(
					owner.scene.getActivity(), rank,
					new AchievementType[] {Achievement.ACHIEV_TOPX_SOLO.getUnlockState()});
		} else if (mode == GameConfig.alternateMode) {
			scores.updateBestRankingCasual(rank);
			owner.scene.resourceCache.updateAndUnlockAll(
					owner.scene.getActivity(), rank, 
					new AchievementType[] {Achievement.ACHIEV_TOPX_RELAX.getUnlockState()});
		} else if (mode == GameConfig.extraMode) {
			scores.updateBestRankingRandom(rank);
			owner.scene.resourceCache.updateAndUnlockAll(
					owner.scene.getActivity(), rank, 
					new AchievementType[] {Achievement.ACHIEV_TOPX_COMMUNITY.getUnlockState()});
		} else if (mode == GameConfig.defaultMode) {
			// A mode that matches none of the four constants is ignored and leaves the UserData
			// unchanged.
			scores.updateBestRankingAll(rank);
		}
	}

	@Override
	public final void onAllRanksReceived() {
		if (MisaTorLogger.isDebugEnabled()) {
			MisaTorLogger.debugWithTag(HighscoreScene.TAG, 
					"onAllRankReceived() saving UserData='" + scores + "'");
		}			
		owner.scene.dataStore.writeUserData(scores);
	}

}
