/*
 * Starts a remove-buddy request by installing a new UserController with a RemoveBuddyObserver as
 * userFetcher, then storing and running a RemoveBuddyAction as pendingAction.
 */
package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.User;

final class RemoveBuddyTask implements Runnable {

	final ScoreloopController scoreloop;
	private final UserActionCallback pUserActionCallback;
	private final User pUser;

	RemoveBuddyTask(ScoreloopController sl, final UserActionCallback pUserActionCallback,
			final User pUser) {
		scoreloop = sl;
		this.pUserActionCallback = pUserActionCallback;
		this.pUser = pUser;
	}

	@Override
	public final void run() {
		// A new controller each time, so that this call's callback gets the outcome.
		scoreloop.userFetcher = new UserController(
				new RemoveBuddyObserver(this, this.pUserActionCallback));
		// Stored before it runs, so the error reporter receives this action if the request fails.
		scoreloop.pendingAction = new RemoveBuddyAction(this, this.pUser);
		scoreloop.pendingAction.run();
	}
}
