/*
 * Handles the end of a terms-of-service query unless the controller's cancelled flag is set. It
 * stores acceptance through saveTosAccepted when the current terms were accepted, and then calls
 * onDone on the SimpleCallback either way.
 */
package com.misator.engine.andengine.ads;

import android.app.Activity;

import com.scoreloop.client.android.core.controller.TermsOfServiceController;
import com.scoreloop.client.android.core.controller.TermsOfServiceControllerObserver;

final class TermsCheckObserver implements TermsOfServiceControllerObserver {

	private final Activity activity;

	/**
	 * Called without a null check, so it must be non-null.
	 */
	private final SimpleCallback pCallback;

	TermsCheckObserver(TermsCheckTask termCheckTask, Activity activ, SimpleCallback callback) {
		owner = termCheckTask;
		activity = activ;
		pCallback = callback;
	}

	final TermsCheckTask owner;

	@Override
	public final void termsOfServiceControllerDidFinish(
			final TermsOfServiceController pTermsOfServiceController,
			final Boolean pAcceptedCurrentTerms) {
		/*
		 * Do not process late callbacks.
		 */
		if (owner.scoreloop.cancelled == false) {
			// A null answer counts as not accepted, so nothing is saved but onDone still runs.
			if ((pAcceptedCurrentTerms != null) && pAcceptedCurrentTerms.booleanValue()) {
				/*
				 * Current terms have been accepted.
				 */
				ScoreloopController.saveTosAccepted(activity);
			}

			/* Callback. */
			this.pCallback.onDone();
		}
	}
}
