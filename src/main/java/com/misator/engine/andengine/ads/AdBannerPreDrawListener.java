/*
 * Runs before the ad banner is drawn and decides which ad to show. If owner.adManager.adView
 * exists and EngineUtils.hasLocalVisibleRect accepts it, the AdMob banner is shown through
 * showAdMobView. Otherwise the custom ad is shown through showCustomAd. The listener then removes
 * itself from the banner's tree observer and calls enableFastRefresh, so both branches end the
 * same way.
 */
package com.misator.engine.andengine.ads;

import android.app.Activity;
import android.view.ViewTreeObserver;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.helpers.EngineUtils;

final class AdBannerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final AdMobListener owner;

	// ===========================================================
	// Fields
	// ===========================================================

	private final Activity activity;

	// ===========================================================
	// Constructors
	// ===========================================================

	AdBannerPreDrawListener(final AdMobListener owner, final Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public final boolean onPreDraw() {
		if (owner.adManager.adView != null && EngineUtils.hasLocalVisibleRect(this.owner.adManager.adView)) {
			if (MisaTorLogger.isDebugEnabled()) {
				MisaTorLogger.debugWithTag(AdManager.TAG, "mAdMobView.onPreDraw() AdMob returned a valid ad (banner size=" + this.owner.adManager.adView.getWidth() + "x" + this.owner.adManager.adView.getHeight() + ")");
			}
			this.owner.adManager.showAdMobView(this.activity);
		}
		else {
			if (MisaTorLogger.isInfoEnabled()) {
				MisaTorLogger.infoWithTag(AdManager.TAG, "mAdMobView.onPreDraw() AdMob failed to get a valid ad (banner size=" + (this.owner.adManager.adView != null ? this.owner.adManager.adView.getWidth() + "x" + this.owner.adManager.adView.getHeight() : "none") + ")");
			}

			this.owner.adManager.showCustomAd(this.activity);
		}

		// Remove the listener
		if (this.owner.adManager.adView != null && this.owner.adManager.adView.getViewTreeObserver() != null) {
			this.owner.adManager.adView.getViewTreeObserver().removeOnPreDrawListener(this);
		}

		this.owner.adManager.enableFastRefresh();

		// True lets the pending frame draw; false would cancel it.
		return true;
	}
}
