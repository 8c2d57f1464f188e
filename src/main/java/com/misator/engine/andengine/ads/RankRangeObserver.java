package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.controller.RankingController;
import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.misator.engine.MisaTorLogger;

/**
 * Answers the first ranking request, which only finds out the total number of ranks. The deferred
 * range request passed in runs once that total is known.
 */
final class RankRangeObserver implements RequestControllerObserver {

	final RankingLoader outer;
	private final Runnable pPending;

	RankRangeObserver(RankingLoader rankingLoader, final Runnable pPending) {
		this.outer = rankingLoader;
		this.pPending = pPending;
	}

	@Override
	public final void requestControllerDidReceiveResponse(
			final RequestController pRankingController) {
		/* Do not process late callbacks. */
		if (this.outer.owner.cancelled == false) {
			// The ranking total becomes the range offset. A total of zero means there is nothing
			// to load: the else branch hides the wait popup and logs.
			this.outer.owner.rangeOffset = ((RankingController) pRankingController).getRanking()
					.getTotal();
			this.outer.owner.requestState = LoadState.NONE;

			if (this.outer.owner.rangeOffset > 0) {
				/*
				 * All right, the total number of ranks is known: we now can
				 * request the last worst ranks!
				 */
				this.outer.owner.pendingAction = this.pPending;
				// The action is stored as pendingAction before it runs, so error handling for the
				// next request receives this action.
				this.outer.owner.pendingAction.run();
			} else {
				this.outer.owner.waitingPopup.hide();
				MisaTorLogger
						.error(ScoreloopController.logTag,
								"loadLastRange(...) silent KO: initial request to know the total ranks returned mMaxStoredRank='"
										+ this.outer.owner.rangeOffset
										+ "', probably because there is no user in the current search list '"
										+ this.outer.owner.scoresController.getSearchList()
												.getName() + "'");
			}
		}
	}

	@Override
	public final void requestControllerDidFail(
			final RequestController pRankingController, final Exception pEx) {
		// Failures are not gated by the cancelled flag, unlike responses.
		ScoreloopController.reportRequestError(this.outer.owner,
				this.outer.owner.pendingAction, pEx);
	}
}
