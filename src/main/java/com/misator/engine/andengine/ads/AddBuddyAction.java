/*
 * Sends the add-as-buddy request for one user through the shared userRequester, after clearing the
 * cancelled flag and showing the wait popup.
 */
package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.model.User;

final class AddBuddyAction implements Runnable {

	private final User user;

	AddBuddyAction(AddBuddyTask addBuddyTask, final User pUser) {
		owner = addBuddyTask;
		this.user = pUser;
	}

	@Override
	public final void run() {
		// Cleared so the observer does not drop this request's reply as a late callback.
		owner.scoreloop.cancelled = false;

		/**
		 * Pop the wait indicator.
		 */
		owner.scoreloop.waitingPopup.show();

		owner.scoreloop.userRequester.setUser(this.user);

		owner.scoreloop.userRequester.addAsBuddy();
	}

	final AddBuddyTask owner;
}
