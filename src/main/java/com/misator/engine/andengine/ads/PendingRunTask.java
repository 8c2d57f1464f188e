/*
 * Runs whatever action is in pendingAction at the moment this task runs, not when it was created.
 */
package com.misator.engine.andengine.ads;

final class PendingRunTask implements Runnable {
	PendingRunTask(ScoreloopController sl) {
		scoreloop = sl;
	}

	final ScoreloopController scoreloop;

	@Override
	public final void run() {
		scoreloop.pendingAction.run();
	}
}
