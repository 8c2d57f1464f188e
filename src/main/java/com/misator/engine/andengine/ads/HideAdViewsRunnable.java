/*
 * Runnable that hides both the AdMob view and the custom ad view, then redraws them.
 */
package com.misator.engine.andengine.ads;

import android.view.View;

import com.misator.engine.MisaTorLogger;

final class HideAdViewsRunnable implements Runnable {
	
	final AdManager adManager;
	
	HideAdViewsRunnable(AdManager adManager) {
		this.adManager = adManager;
	}

	@Override
	public final void run() {
		// If either view is null, nothing is hidden, because both are used below.
		if (adManager.customAdView != null && adManager.adView != null) {
			
			adManager.adView.setVisibility(View.INVISIBLE);
			adManager.customAdView.setVisibility(View.INVISIBLE);
			
			// Invalidating forces a redraw, and the layout request lets the container react to the
			// change.
			adManager.customAdView.invalidate();
			adManager.adView.invalidate();
			adManager.customAdView.requestLayout();
			
			if(MisaTorLogger.isInfoEnabled()) {
				MisaTorLogger.infoWithTag(AdManager.TAG, "hideAdViews() AdViews hidden.");	
			}					
		}	
	}
}
