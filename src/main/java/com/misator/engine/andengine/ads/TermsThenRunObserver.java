/*
 * After a terms-of-service query finishes, it schedules the follow-up task through
 * scheduleWhenOnline whether or not the terms were accepted. It does not check the cancelled flag.
 */
package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.controller.TermsOfServiceController;
import com.scoreloop.client.android.core.controller.TermsOfServiceControllerObserver;

final class TermsThenRunObserver implements TermsOfServiceControllerObserver {

	private final Runnable pRunAfterTerms;

	TermsThenRunObserver(TermsThenRunTask termsThenRunTask, Runnable runnable) {
		owner = termsThenRunTask;
		pRunAfterTerms = runnable;

	}

	final TermsThenRunTask owner;

	@Override
	public final void termsOfServiceControllerDidFinish(
			final TermsOfServiceController pTermsOfServiceController,
			final Boolean pAcceptedCurrentTerms) {
		// A null follow-up task turns the answer into a no-op.
		if (this.pRunAfterTerms != null) {
			ScoreloopController.scheduleWhenOnline(owner.scoreloop, this.pRunAfterTerms);
		}
	}
}
