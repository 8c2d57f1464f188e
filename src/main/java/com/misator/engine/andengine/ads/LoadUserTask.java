package com.misator.engine.andengine.ads;

final class LoadUserTask implements Runnable {

	LoadUserTask(ScoreloopController sl) {
		this.scoreloop = sl;
	}

	final ScoreloopController scoreloop;

	@Override
	public final void run() {
		/**
		 * Next action of interest in forcing a user profile refresh.
		 */
		scoreloop.pendingAction = new LoadUserAction(this);
		// Stored before running so that error handling receives the load action.
		scoreloop.pendingAction.run();
	}
}
