/*
 * Timer task, scheduled by the delayed visibility runnable, that picks which ad to show once its
 * delay has passed. It shows the AdMob view unless the manager has flagged an AdMob failure, and
 * the custom ad otherwise.
 */
package com.misator.engine.andengine.ads;

import android.app.Activity;

import com.misator.engine.MisaTorLogger;

import java.util.TimerTask;

/** Shows the AdMob ad if it is available, the custom ad otherwise. */
final class ShowAdTimerTask extends TimerTask {
	
	/* Parent runnable */
	final DelayedAdVisibilityRunnable parentTask;
	
	/**
	 * Used only in the debug logs; the choice below does not depend on it.
	 */
	private final boolean visible;
	private final Activity activity;
	
	ShowAdTimerTask(DelayedAdVisibilityRunnable parentTask, boolean visible, Activity activity) {
		this.parentTask = parentTask;
		this.visible = visible;
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The flag is read when the task fires, not when it was scheduled, so a failure reported
		// during the two-second delay switches to the custom ad.
		if(!parentTask.adManager.adFailed) {
			
			if(MisaTorLogger.isDebugEnabled()) {
				MisaTorLogger.debugWithTag(AdManager.TAG, "setAdVisible(..., pAdVisible="+visible+", mShouldDisplayAd="+parentTask.adManager.shouldDisplayAd+") AdMob ad already available, showing it.");
			}
			parentTask.adManager.showAdMobView(activity);
		} else {
			
			if(MisaTorLogger.isDebugEnabled()) {
				MisaTorLogger.debugWithTag(AdManager.TAG, "setAdVisible(..., pAdVisible="+visible+", mShouldDisplayAd="+parentTask.adManager.shouldDisplayAd+") AdMob ad already in error, showing custom ad.");
			}
			parentTask.adManager.showCustomAd(activity);
		}
	}
}
