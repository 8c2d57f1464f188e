package com.misator.engine.andengine.ads;

final class DestroyAdViewsRunnable implements Runnable {
	
	final AdManager adManager;
	
	DestroyAdViewsRunnable(final AdManager adManager) {
		this.adManager = adManager;
	}

	/**
	 * There are no null checks here: container and adView must exist. The timer stops before the
	 * views are removed.
	 */
	@Override
	public final void run() {
		
		// Stop the refresh task timer
		adManager.stopAdRefreshTimer();
		
		// We clear the container
		adManager.container.removeView(adManager.adView);
		adManager.container.removeView(adManager.customAdView);

		// We destroy the admob ad view
		adManager.adView.destroy();
		AdManager.resetAdState(adManager);
		AdManager.clearCustomAdState(adManager);
		AdManager.resetFallbackState(adManager);
	}
}
