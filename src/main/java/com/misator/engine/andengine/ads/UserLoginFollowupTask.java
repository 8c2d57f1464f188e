package com.misator.engine.andengine.ads;

/**
 * Clears the cancelled flag, shows the waiting popup and submits the user through userNameChecker.
 */
final class UserLoginFollowupTask implements Runnable {

	final UserLoginTask owner;

	UserLoginFollowupTask(final UserLoginTask owner) {
		this.owner = owner;
	}
	
	public final void run() {

		this.owner.owner.cancelled = false;
		this.owner.owner.waitingPopup.show();
		this.owner.owner.userNameChecker.submitUser();
	}
}
