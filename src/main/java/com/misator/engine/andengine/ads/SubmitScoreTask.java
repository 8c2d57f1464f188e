/*
 * Submits one score in a given mode through a new ScoreController observed by SubmitScoreObserver.
 * It clears the cancelled flag first so the reply is not dropped as late.
 */
package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.model.Score;
import com.misator.engine.MisaTorLogger;

final class SubmitScoreTask implements Runnable {

	private final int mode;
	private final IntCallback intCallback;
	private final Score score;

	SubmitScoreTask(ScoreloopController scoreloop, int pMode, Score score, IntCallback intCallback) {
		this.scoreloop = scoreloop;
		this.mode = pMode;
		this.score = score;
		this.intCallback = intCallback;
	}

	final ScoreloopController scoreloop;

	@Override
	public final void run() {
		scoreloop.cancelled = false;

		/* Submit a score. */
		final ScoreController scoreController = new ScoreController(new SubmitScoreObserver(this,
				this.intCallback));

		if (MisaTorLogger.isInfoEnabled()) {
			MisaTorLogger.infoWithTag(ScoreloopController.logTag,
					"submitScore() Trying to submit score for mode " + this.mode + ": "
							+ this.score.getResult() + " - " + this.score.getMinorResult() + " - "
							+ this.score.getLevel());
		}

		// Changes the score in place, so the caller's Score keeps this mode after submission.
		this.score.setMode(this.mode);
		scoreController.submitScore(this.score);
	}
}
