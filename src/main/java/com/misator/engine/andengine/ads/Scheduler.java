/*
 * Accepts Runnables to execute; when they run and on which thread is up to the implementation.
 */
package com.misator.engine.andengine.ads;

public interface Scheduler {
	void post(Runnable task);
};
