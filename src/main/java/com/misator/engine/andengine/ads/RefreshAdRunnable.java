/*
 * Runnable that builds a new AdMob request, adds each entry of the manager's keyword list as a
 * test device, and loads the request into the ad view.
 */
package com.misator.engine.andengine.ads;

import com.google.ads.AdRequest;
import com.misator.engine.MisaTorLogger;

import java.util.List;

final class RefreshAdRunnable implements Runnable {
	
	final AdManager adManager;
	
	RefreshAdRunnable(AdManager adManager) {
		this.adManager = adManager;
	}

	@Override
	public final void run() {
		// Without an ad view there is nothing to load into, so the run does nothing.
		if (adManager.adView != null) {
			
			// Create the request
			final AdRequest adRequest = new AdRequest();
			
			// Add the test device ids
			for (String keyword : (List<String>) adManager.keywords) {
				// Keyword entries go in as test device ids, not as targeting keywords.
				adRequest.addTestDevice(keyword);
			}
			
			// Place the request
			adManager.adView.loadAd(adRequest);
			
			if (MisaTorLogger.isDebugEnabled()) {
				MisaTorLogger.debugWithTag(AdManager.TAG, "refreshAd() AdMob ad request loaded.");
			}
		}		
	}
}
