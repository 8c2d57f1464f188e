/*
 * Handles the reply to one score submission unless the controller's cancelled flag is set. It
 * notifies the state listener, calls onStart on the IntCallback, then checks whether the returned
 * score carries an identifier. With an identifier, it asks loadOwnScoreRange for the rank in the
 * score's mode, passing the same callback. Without one, it calls onProgress for that mode and logs
 * an error. Failures go to reportRequestError.
 */
package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;
import com.misator.engine.MisaTorLogger;

final class SubmitScoreObserver implements RequestControllerObserver {

	private final IntCallback intCallback;

	SubmitScoreObserver(SubmitScoreTask task, final IntCallback pCallback) {
		owner = task;
		this.intCallback = pCallback;
	}

	final SubmitScoreTask owner;

	@Override
	public final void requestControllerDidReceiveResponse(
			final RequestController aRequestController) {
		if (owner.scoreloop.cancelled == false) {
			final Score lLastScore = ((ScoreController) aRequestController).getScore();

			if (owner.scoreloop.stateListener != null) {
				owner.scoreloop.stateListener.onComplete();
			}

			// onStart is called before the identifier check, so a submission is counted even when
			// it ends in the no-identifier branch.
			if (this.intCallback != null) {
				this.intCallback.onStart();
			}

			// The mode is read back from the returned score rather than taken from the task.
			final int mode = lLastScore.getMode();

			// A score with an identifier was stored, and loadOwnScoreRange carries on with the same
			// callback.
			if (lLastScore.getIdentifier() != null) {
				/*
				 * Exit with a success code.
				 */
				ScoreloopController.loadOwnScoreRange(owner.scoreloop, mode, this.intCallback);

				if (MisaTorLogger.isInfoEnabled()) {
					MisaTorLogger.infoWithTag(ScoreloopController.logTag,
							"submitScore() Score submitted for user '"
									+ lLastScore.getUser().getDisplayName() + "' with id '"
									+ lLastScore.getIdentifier() + "' for mode " + mode + ": "
									+ lLastScore.getResult() + " - " + lLastScore.getMinorResult()
									+ " - " + lLastScore.getLevel());
				}
			} else {
				/*
				 * Exit without a success.
				 */
				if (this.intCallback != null) {
					this.intCallback.onProgress(mode);
				}

				if (MisaTorLogger.isErrorEnabled()) {
					MisaTorLogger.error(ScoreloopController.logTag,
							"submitScore() KO: Error during score submission for user '"
									+ lLastScore.getUser().getDisplayName() + "' with id '"
									+ lLastScore.getIdentifier() + "' for mode " + mode + ": "
									+ lLastScore.getResult() + " - " + lLastScore.getMinorResult()
									+ " - " + lLastScore.getLevel());
				}
			}
		}
	}

	@Override
	public final void requestControllerDidFail(final RequestController aRequestController,
			final Exception pEx) {
		ScoreloopController.reportRequestError(owner.scoreloop, owner.scoreloop.pendingAction, pEx);
	}
}
