/*
 * Tracks one mode's submission in a batch started by SubmitAllScoresTask, sharing two atomic
 * counters with the callbacks of the other modes. onStart counts submissions and fires
 * onAllSubmitted when the count reaches the number of modes. onRange reports this mode's rank and
 * onProgress stands in for a rank that did not come, and both count toward onAllRanksReceived. All
 * three do nothing while the controller's cancelled flag is set.
 */
package com.misator.engine.andengine.ads;

import com.misator.engine.MisaTorLogger;

import java.util.concurrent.atomic.AtomicInteger;

final class SubmitAllScoresCallback implements IntCallback {

	private final int mode;
	private final AtomicInteger rankCount;
	private final SubmitCallback callback;
	private final int[] modes;
	private final AtomicInteger successCount;

	/**
	 * Counts the individual score submissions and notifies the callback once
	 * every score has been submitted and every rank received.
	 */
	SubmitAllScoresCallback(SubmitAllScoresTask submitAllScoresTask,
			AtomicInteger startsSucceded, final int[] pModes, final SubmitCallback pSubmitCallback,
			final int pMode, final AtomicInteger pRanksReceived) {
		owner = submitAllScoresTask;
		successCount = startsSucceded;
		modes = pModes;
		callback = pSubmitCallback;
		mode = pMode;
		rankCount = pRanksReceived;
	}

	final SubmitAllScoresTask owner;

	/**
	 * Called when a mode ends without a rank. Counting it here lets onAllRanksReceived still fire
	 * once every mode has had either a rank or this call.
	 */
	@Override
	public void onProgress(int pMode) {
		if (owner.scoreloop.cancelled == false) {
			/*
			 * Check for all results received.
			 */
			if (rankCount.incrementAndGet() == this.modes.length) {
				if (MisaTorLogger.isInfoEnabled()) {
					MisaTorLogger
							.infoWithTag(
									ScoreloopController.logTag,
									"submitAllScores(...) all ranks received (onRankSubmissionError(pMode="
											+ pMode + ")");
				}

				if (this.callback != null) {
					this.callback.onAllRanksReceived();
				}
			}
		}
	}

	@Override
	public void onStart() {
		if (owner.scoreloop.cancelled == false) {
			// Every mode's callback increments the same counter. With three modes, only the third
			// start reaches 3, so onAllSubmitted fires once.
			final int successes = successCount.incrementAndGet();

			if (successes == this.modes.length) {
				/*
				 * All scores could be validated by the server.
				 */

				if (MisaTorLogger.isInfoEnabled()) {
					MisaTorLogger.infoWithTag(ScoreloopController.logTag,
							"submitAllScores(...) all scores submitted");
				}

				if (this.callback != null) {
					this.callback.onAllSubmitted();
				}
			}
		}
	}

	@Override
	public void onRange(int pMode, final int pUserRank) {
		if (owner.scoreloop.cancelled == false) {
			if (this.callback != null) {
				// Reports this.mode, the mode this callback was built for, rather than pMode.
				this.callback.onRankReceived(this.mode, pUserRank);
			}

			/*
			 * Check for all results received.
			 */
			if (rankCount.incrementAndGet() == this.modes.length) {
				if (MisaTorLogger.isInfoEnabled()) {
					MisaTorLogger
							.infoWithTag(
									ScoreloopController.logTag,
									"submitAllScores(...) all ranks received (onRankReceived(..., pMode="
											+ pMode + ", pUserRank='" + pUserRank + "'))");
				}

				if (this.callback != null) {
					this.callback.onAllRanksReceived();
				}
			}
		}
	}
}
