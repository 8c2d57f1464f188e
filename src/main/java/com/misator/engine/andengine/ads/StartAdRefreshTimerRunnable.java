/*
 * Runnable that creates the manager's refresh timer once and schedules the periodic ad refresh
 * task on it.
 */
package com.misator.engine.andengine.ads;

import android.app.Activity;

import com.misator.engine.MisaTorLogger;

import java.util.Timer;

final class StartAdRefreshTimerRunnable implements Runnable {
	
	final AdManager adManager;
	
	private final Activity activity;
	
	StartAdRefreshTimerRunnable(AdManager adManager, Activity activity) {
		this.adManager = adManager;
		this.activity = activity;
	}

	@Override
	public final void run() {
		// A non-null timer means refreshing is already scheduled, so later runs add no second
		// task. Both settings are in seconds: a multiplier of 2 and a period of 30 give a first
		// refresh after 2000 ms, then one every 30000 ms.
		if (adManager.refreshTimer == null) {
			// The timer has not been initialized yet
			adManager.refreshTimer = new Timer();
			
			// Set the task to refresh the ad
			adManager.refreshTimer.schedule(
					new AdRefreshTimerTask(this, activity), 
					adManager.refreshMultiplier * 1000, 
	                adManager.refreshPeriod * 1000 );
			
			if(MisaTorLogger.isInfoEnabled()) {
				MisaTorLogger.infoWithTag(AdManager.TAG, "startAdRefreshTimer() OK");
			}
		}
		
	}
}
