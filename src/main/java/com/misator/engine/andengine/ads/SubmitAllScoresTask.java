package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.model.Score;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Submits one score per mode, matched by index. scores must be at least as long as modes.
 */
final class SubmitAllScoresTask implements Runnable {

	private final SubmitCallback pSubmitCallback;
	private final Score[] scores;
	private final int[] modes;

	SubmitAllScoresTask(ScoreloopController sl, final int[] pModes, final Score[] pScores,
			final SubmitCallback pSubmitCallback) {
		scoreloop = sl;
		this.modes = pModes;
		this.scores = pScores;
		this.pSubmitCallback = pSubmitCallback;
	}

	final ScoreloopController scoreloop;

	@Override
	public final void run() {
		scoreloop.cancelled = false;

		/*
		 * Pop the wait indicator.
		 */
		scoreloop.waitingPopup.show();

		/*
		 * Atomic counters for submitted scores and received ranks, shared by
		 * the callbacks of all submissions.
		 */
		final AtomicInteger pStartsSucceded = new AtomicInteger(0);
		final AtomicInteger pRanksReceived = new AtomicInteger(0);

		// All submissions start at once and complete in any order. With an empty modes array no
		// event ever fires, and the wait popup stays shown.
		for (int i = 0; i < this.modes.length; i++) {
			/*
			 * Send score to highscore server to store it globally.
			 */
			final int lMode = this.modes[i];

			final Score lPendingScore = this.scores[i];

			// Every callback shares the same two counters and modes array, which is how it detects
			// the last answer.
			scoreloop.submitScore(lPendingScore, lMode, new SubmitAllScoresCallback(this,
					pStartsSucceded, this.modes, this.pSubmitCallback, lMode, pRanksReceived));
		}
	}
}
