/*
 * Sends the remove-as-buddy request for one user through the shared userFetcher, after clearing
 * the cancelled flag so the reply is not ignored as late, and after showing the wait popup.
 */
package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.model.User;

final class RemoveBuddyAction implements Runnable {

	private final User user;

	RemoveBuddyAction(RemoveBuddyTask removeBuddyTask, final User pUser) {
		owner = removeBuddyTask;
		this.user = pUser;
	}

	@Override
	public final void run() {
		owner.scoreloop.cancelled = false;

		/**
		 * Pop the wait indicator.
		 */
		owner.scoreloop.waitingPopup.show();

		owner.scoreloop.userFetcher.setUser(this.user);

		owner.scoreloop.userFetcher.removeAsBuddy();
	}

	final RemoveBuddyTask owner;
}
