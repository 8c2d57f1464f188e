package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

/**
 * Starts the ranking lookup whose total count RankRangeObserver receives.
 */
final class RankRangeTask implements Runnable {

	final RankingLoader outer;

	RankRangeTask(RankingLoader rankingLoader) {
		this.outer = rankingLoader;
	}

	@Override
	public final void run() {
		// Cleared so that the response is not dropped as late.
		this.outer.outer.cancelled = false;

		/**
		 * Pop the wait indicator.
		 */
		this.outer.outer.waitingPopup.show();

		this.outer.outer.requestState = LoadState.LOADING_RANGE;

		this.outer.outer.rankingController.setSearchList(this.outer.outer.scoresController.getSearchList());

		// The ranking is for the pending score's user when one is set, otherwise for the session
		// user.
		final User lUser = (this.outer.outer.pendingScore != null) ? this.outer.outer.pendingScore
				.getUser() : Session.getCurrentSession().getUser();

		this.outer.outer.rankingController.loadRankingForUserInGameMode(lUser, this.outer.outer.mode);
	}
}
