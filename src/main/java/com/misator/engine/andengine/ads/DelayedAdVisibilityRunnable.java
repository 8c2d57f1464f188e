package com.misator.engine.andengine.ads;

import android.app.Activity;

final class DelayedAdVisibilityRunnable implements Runnable {
	
	final AdManager adManager;
	
	private final boolean visible;
	private final Activity activity;
	
	DelayedAdVisibilityRunnable(final AdManager adManager, final boolean visible, final Activity activity) {
		this.adManager = adManager;
		this.visible = visible;
		this.activity = activity;
	}

	/**
	 * Schedules, on the refresh timer, the choice of the ad to show two seconds later.
	 */
	@Override
	public final void run() {
		// Without a started refresh timer nothing is scheduled. The ad is chosen 2000 ms later on
		// the timer thread.
		if (adManager.refreshTimer != null) {
			adManager.refreshTimer.schedule(new ShowAdTimerTask(this, visible, activity), 2000);
		}	
	}
}
