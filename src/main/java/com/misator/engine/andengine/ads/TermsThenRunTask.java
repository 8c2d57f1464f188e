/*
 * Queries the terms of service for the scene's activity; TermsThenRunObserver then schedules the
 * given task once the query finishes.
 */
package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.controller.TermsOfServiceController;

final class TermsThenRunTask implements Runnable {

	private final Runnable pRunAfterTerms;

	TermsThenRunTask(ScoreloopController sl, final Runnable pRunAfterTerms) {
		scoreloop = sl;
		this.pRunAfterTerms = pRunAfterTerms;
	}

	final ScoreloopController scoreloop;

	@Override
	public final void run() {
		/* Query for terms of service. */
		new TermsOfServiceController(new TermsThenRunObserver(this, this.pRunAfterTerms))
				.query(scoreloop.scene.getActivity());
	}
}
