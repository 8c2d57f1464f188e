// Stand-in for Scoreloop's ScoreController: submits a score of the session user; the store keeps each user's best score per mode.
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;

import java.util.Iterator;

public class ScoreController extends RequestController {

	private Score score;

	public ScoreController(final RequestControllerObserver observer) {
		super(observer);
	}

	public void submitScore(final Score score) {
		if (refusedByTerms()) {
			return;
		}
		this.score = score;
		if (score.getUser() == null) {
			score.setUser(Session.getCurrentSession().getUser());
		}
		score.setCreatedAt(System.currentTimeMillis());
		// The score is kept only in this process's store, while the real SDK sends it to
		// Scoreloop's servers.
		synchronized (storedScores) {
			score.setIdentifier("score-" + ++lastScoreId);
			boolean best = true;
			for (Iterator<Score> it = storedScores.iterator(); it.hasNext(); ) {
				final Score stored = it.next();
				if (stored.getUser().equals(score.getUser()) && stored.getMode().equals(score.getMode())) {
					if (BEST_FIRST.compare(score, stored) < 0) {
						it.remove();
					} else {
						best = false;
					}
				}
			}
			if (best) {
				storedScores.add(score);
			}
		}
		answer();
	}

	public Score getScore() {
		return score;
	}
}
