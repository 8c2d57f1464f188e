package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.misator.engine.MisaTorLogger;

import java.util.List;

/**
 * Finds the current user's rank for a mode from the first score in the response.
 */
final class UserRankObserver implements RequestControllerObserver {

	private final IntCallback callback;
	private final int mode;

	UserRankObserver(ScoreloopController r, final int pMode, final IntCallback pCallback) {
		scoreloop = r;
		mode = pMode;
		callback = pCallback;
	}

	final ScoreloopController scoreloop;

	@Override
	public final void requestControllerDidReceiveResponse(
			final RequestController pRequestController) {
		if (scoreloop.cancelled == false) {
			/*
			 * Server response that will let us know if an entry already exists
			 * for this player in the leaderboard, providing scores list does
			 * contain at least an element and the first element is associated to
			 * the current user.
			 */
			final List<Score> lScoresList = ((ScoresController) pRequestController).getScores();

			// Only a first score that belongs to the session user counts. Otherwise neither the
			// listener nor the callback is called.
			if (!lScoresList.isEmpty()
					&& (lScoresList.get(0) != null) && lScoresList.get(0).getUser()
							.equals(Session.getCurrentSession().getUser())) {

				if (scoreloop.stateListener != null) {
					scoreloop.stateListener.onComplete();
				}

				/*
				 * An entry exists (it can be from the current saved game server
				 * side!), get score.
				 */
				final Score lScore = lScoresList.get(0);

				/* Get user rank. */
				final int lRank = lScore.getRank();

				/* Get mode. */
				final int lMode = lScoresList.get(0).getMode();

				if (MisaTorLogger.isInfoEnabled()) {
					MisaTorLogger.infoWithTag(ScoreloopController.logTag, "checkUserRank("
							+ this.mode + ") Rank for user '"
							+ lScoresList.get(0).getUser().getDisplayName() + "' with id '"
							+ lScoresList.get(0).getIdentifier() + "' for mode " + lMode + ": "
							+ lRank);
				}

				if (this.callback != null) {
					// The mode passed on comes from the score, not from the requested mode.
					this.callback.onRange(lMode, lRank);
				}
			}
		}
	}

	@Override
	public final void requestControllerDidFail(final RequestController aRequestController,
			final Exception pEx) {
		/*
		 * Do not process late callbacks.
		 */
		if (scoreloop.cancelled == false) {
			if (this.callback != null) {
				// On failure the requested mode is reported as onProgress, so rank counting still
				// advances.
				this.callback.onProgress(mode);
			}

			// No pending action is passed for this request.
			ScoreloopController.reportRequestError(scoreloop, null, pEx);
		}
	}
}
