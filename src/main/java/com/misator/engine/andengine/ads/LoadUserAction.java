/*
 * Clears the cancelled flag so the reply is not dropped as late, shows the wait popup and starts
 * the shared userLoader's load.
 */
package com.misator.engine.andengine.ads;

final class LoadUserAction implements Runnable {

	final LoadUserTask owner;

	LoadUserAction(LoadUserTask loadUserTask) {
		owner = loadUserTask;
	}

	@Override
	public final void run() {
		owner.scoreloop.cancelled = false;

		/**
		 * Pop the wait indicator.
		 */
		owner.scoreloop.waitingPopup.show();

		owner.scoreloop.userLoader.loadUser();
	};
}
