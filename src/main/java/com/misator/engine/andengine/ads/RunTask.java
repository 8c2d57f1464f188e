/*
 * Runs the wrapped Runnable directly on the calling thread, with no checks or state changes of its
 * own.
 */
package com.misator.engine.andengine.ads;

final class RunTask implements Runnable {

	private final Runnable pResult;

	RunTask(ScoreloopController sl, final Runnable pResult) {
		scoreloop = sl;
		this.pResult = pResult;
	}

	final ScoreloopController scoreloop;

	@Override
	public final void run() {
		this.pResult.run();
	}
}
