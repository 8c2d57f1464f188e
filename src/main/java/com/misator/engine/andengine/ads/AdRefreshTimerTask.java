/*
 * Timer task that asks the ad manager, reached through its parent runnable, to refresh the ad for
 * the stored activity.
 */
package com.misator.engine.andengine.ads;

import android.app.Activity;

import java.util.TimerTask;

final class AdRefreshTimerTask extends TimerTask {
	
	/* Parent runnable */
	final StartAdRefreshTimerRunnable startTask;
	
	private final Activity activity;
	
	AdRefreshTimerTask(StartAdRefreshTimerRunnable startTask, Activity activity) {
		this.startTask = startTask;
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Runs on the Timer's own background thread, not the UI thread.
		startTask.adManager.refreshAd(activity);
	}
}
