/*
 * Each time it runs, it hands its task to ScoreloopController.scheduleWhenOnline instead of
 * running it directly.
 */
package com.misator.engine.andengine.ads;

final class ScoreloopTask implements Runnable {

	private final Runnable runnable;

	ScoreloopTask(ScoreloopController sl, final Runnable pOnlineTask) {
		scoreloop = sl;
		this.runnable = pOnlineTask;
	}

	final ScoreloopController scoreloop;

	@Override
	public final void run() {
		ScoreloopController.scheduleWhenOnline(scoreloop, this.runnable);
	}
}
