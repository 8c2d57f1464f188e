/*
 * Starts a terms-of-service query for the scene's activity, clearing the cancelled flag first so
 * TermsCheckObserver acts on the answer.
 */
package com.misator.engine.andengine.ads;

import android.app.Activity;

import com.scoreloop.client.android.core.controller.TermsOfServiceController;

final class TermsCheckTask implements Runnable {

	final ScoreloopController scoreloop;
	/**
	 * Handed to the observer for saving acceptance; the query itself uses the activity of
	 * scoreloop.scene.
	 */
	private final Activity activity;
	private final SimpleCallback pCallback;

	TermsCheckTask(ScoreloopController scoreloopController, Activity activ,
			final SimpleCallback pCallback) {
		scoreloop = scoreloopController;
		activity = activ;
		this.pCallback = pCallback;
	}

	@Override
	public final void run() {
		scoreloop.cancelled = false;

		/* Query for terms of service. */
		new TermsOfServiceController(new TermsCheckObserver(this, activity,
				this.pCallback)).query(scoreloop.scene.getActivity());
	}
}
