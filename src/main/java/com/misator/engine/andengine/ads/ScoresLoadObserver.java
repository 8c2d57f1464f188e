/*
 * Turns a scores-range reply into a list for the ListCallback, with flags for whether earlier and
 * later ranges exist, unless the controller's cancelled flag is set. It records the first score as
 * pendingScore and the first and last ranks of the range in pendingAttempts and retryCount. It
 * then notifies the state listener, hides the wait popup and resets requestState to NONE. A
 * failure goes to reportRequestError and also resets requestState.
 */
package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Score;
import com.misator.engine.MisaTorLogger;

import java.util.List;

final class ScoresLoadObserver implements RequestControllerObserver {

	private final ListCallback callback;

	ScoresLoadObserver(ScoreloopController sl, final ListCallback pCallback) {
		scoreloop = sl;
		callback = pCallback;
	}

	final ScoreloopController scoreloop;

	@Override
	public final void requestControllerDidReceiveResponse(
			final RequestController pRequestController) {
		// Defaults for an empty result: earlier ranges are reported as available and later ones as
		// not.
		boolean lIsPreviousAvailable = true;
		boolean lIsNextAvailable = false;
		if (scoreloop.cancelled == false) {
			final List<Score> lScores = scoreloop.scoresController.getScores();
			/* Now that we received the result count it. */
			final int lNumberOfScores = lScores.size();

			if (lNumberOfScores == 0) {
				scoreloop.pendingScore = null;

				scoreloop.pendingAttempts = 0;
			} else {
				scoreloop.pendingScore = lScores.get(0);

				/* Ranks of the first and the last score of the loaded range. */
				scoreloop.pendingAttempts = scoreloop.pendingScore.getRank();
				// Rank of the last score in the range. For example, a first rank of 11 with 10
				// scores gives 11 + 10 - 1 = 20.
				scoreloop.retryCount = scoreloop.pendingAttempts + lNumberOfScores - 1;
				// Only a range that starts above rank 1 has earlier ranks.
				lIsPreviousAvailable = scoreloop.pendingAttempts > 1;
				lIsNextAvailable = scoreloop.scoresController.hasNextRange();
			}
			if (scoreloop.stateListener != null) {
				scoreloop.stateListener.onComplete();
			}

			/* Pop the wait indicator. */
			scoreloop.waitingPopup.hide();

			final int mode = ((ScoresController) pRequestController).getMode();

			/* Prepare score list. */
			this.callback.onListLoaded(lScores, mode, lIsPreviousAvailable, lIsNextAvailable);

			if (MisaTorLogger.isInfoEnabled()) {
				MisaTorLogger.infoWithTag(ScoreloopController.logTag, "ScoreloopManager.load...() "
						+ lNumberOfScores + " scores returned for mode " + mode);
			}

			scoreloop.requestState = LoadState.NONE;
		}
	}

	@Override
	public final void requestControllerDidFail(final RequestController pRequestController,
			final Exception pEx) {
		ScoreloopController.reportRequestError(scoreloop, scoreloop.pendingAction, pEx);
		scoreloop.requestState = LoadState.NONE;
	}
}
