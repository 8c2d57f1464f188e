/*
 * Starts an add-buddy request by installing a new UserController with an AddBuddyObserver as
 * userRequester, then storing and running an AddBuddyAction as pendingAction.
 */
package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.User;

final class AddBuddyTask implements Runnable {

	final ScoreloopController scoreloop;
	private final UserCallback pUserCallback;
	private final User pUser;

	AddBuddyTask(ScoreloopController sl, final UserCallback pUserCallback, final User pUser) {
		scoreloop = sl;
		this.pUserCallback = pUserCallback;
		this.pUser = pUser;
	}

	@Override
	public final void run() {
		// A new controller each time, so that this call's callback gets the outcome.
		scoreloop.userRequester = new UserController(
				new AddBuddyObserver(this, this.pUserCallback));
		// Stored before it runs, so the error reporter receives this action if the request fails.
		scoreloop.pendingAction = new AddBuddyAction(this, this.pUser);
		scoreloop.pendingAction.run();
	}
}
