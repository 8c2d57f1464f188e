/*
 * Requests the ranking of one user in the controller's mode, after clearing the cancelled flag,
 * showing the wait popup and marking requestState as LOADING_RANGE.
 */
package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

final class RankRangeTask implements Runnable {

	final RankingLoader outer;

	RankRangeTask(RankingLoader rankingLoader) {
		this.outer = rankingLoader;
	}

	@Override
	public final void run() {
		this.outer.owner.cancelled = false;

		/**
		 * Pop the wait indicator.
		 */
		this.outer.owner.waitingPopup.show();

		this.outer.owner.requestState = LoadState.LOADING_RANGE;

		// Ranks over the same search list the scores controller uses.
		this.outer.owner.rankingController.setSearchList(this.outer.owner.scoresController.getSearchList());

		// Ranks the user of pendingScore when one is held, otherwise the session's current user.
		final User lUser = (this.outer.owner.pendingScore != null) ? this.outer.owner.pendingScore
				.getUser() : Session.getCurrentSession().getUser();

		this.outer.owner.rankingController.loadRankingForUserInGameMode(lUser, this.outer.owner.mode);
	}
}
