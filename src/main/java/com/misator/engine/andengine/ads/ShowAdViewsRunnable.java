/*
 * Runnable that moves the custom ad on to the next one and, when the manager wants ads shown,
 * makes the custom view visible in place of the AdMob view.
 */
package com.misator.engine.andengine.ads;

import android.view.View;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.helpers.EngineUtils;

final class ShowAdViewsRunnable implements Runnable {
	
	final AdManager adManager;
	
	ShowAdViewsRunnable(AdManager adManager) {
		this.adManager = adManager;
	}

	@Override
	public final void run() {
		// If either view is missing, nothing happens, not even the custom ad change.
		if (adManager.customAdView != null && adManager.adView != null) {
			
			// Loads a new custom ad from the available CustomAdType.
			adManager.customAdView.loadAd();

			// Both flags must be set; otherwise only the custom image changes and visibility stays
			// as it is.
			if(adManager.adVisible && adManager.shouldDisplayAd) {
				// When the custom view already counts as visible, the swap and redraw are skipped.
				if(!EngineUtils.isViewVisible(adManager.customAdView)) {
					adManager.adView.setVisibility(View.INVISIBLE);
					adManager.customAdView.setVisibility(View.VISIBLE);
					
					adManager.customAdView.invalidate();
					adManager.adView.invalidate();
					adManager.customAdView.requestLayout();
					
					if(MisaTorLogger.isInfoEnabled()) {
						MisaTorLogger.infoWithTag(AdManager.TAG, "showCustomView() CustomAdView set visible.");	
					}					
				}
			}	
		}	
	}
}
