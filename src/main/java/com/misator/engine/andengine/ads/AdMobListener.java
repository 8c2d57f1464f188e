/*
 * Reacts to AdMob banner events for an AdManager, reading and writing its adFailed flag, banner
 * view and custom ad view. A received ad clears adFailed and registers a pre-draw listener on the
 * banner. A failed request sets adFailed and has the manager show its custom ad for the same
 * activity instead. The present, leave and dismiss events only log at debug level.
 */
package com.misator.engine.andengine.ads;

import android.app.Activity;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest.ErrorCode;
import com.misator.engine.MisaTorLogger;

/**
 * AdMob listener
 * 
 */
final class AdMobListener implements AdListener {

	private final Activity activity;

	AdMobListener(AdManager adManager, Activity pActivity) {
		this.activity = pActivity;
		this.adManager = adManager;
	}

	@Override
	public final void onReceiveAd(final Ad pAd) {
		// Reset on every received ad, so an earlier failure does not stick once AdMob delivers
		// again.
		adManager.adFailed = false;
		if (MisaTorLogger.isDebugEnabled()) {
			MisaTorLogger.debugWithTag(AdManager.TAG, "onReceiveAd(...) AdMob ad received (mAdMobView.visibility='"
					+ adManager.adView.getVisibility()
					+ "', mCustomAdView.visibility='"
					+ adManager.customAdView.getVisibility() + "').");
		}

		/*
		 * Add an OnPreDrawListener to be notified when the view is about to be
		 * drawn.
		 */
		adManager.adView.getViewTreeObserver().addOnPreDrawListener(
				new AdBannerPreDrawListener(this, activity));
	}

	@Override
	public final void onPresentScreen(final Ad pAd) {
		if (MisaTorLogger.isDebugEnabled()) {
			MisaTorLogger.debugWithTag(AdManager.TAG, "onPresentScreen(...)");
		}
	}

	@Override
	public final void onLeaveApplication(final Ad pAd) {
		if (MisaTorLogger.isDebugEnabled()) {
			MisaTorLogger.debugWithTag(AdManager.TAG, "onLeaveApplication(...)");
		}
	}

	@Override
	public final void onDismissScreen(final Ad pAd) {
		if (MisaTorLogger.isDebugEnabled()) {
			MisaTorLogger.debugWithTag(AdManager.TAG, "onDismissScreen(...)");
		}
	}

	final AdManager adManager;

	@Override
	public final void onFailedToReceiveAd(final Ad pAd, final ErrorCode pErrorCode) {
		if (MisaTorLogger.isInfoEnabled()) {
			MisaTorLogger.infoWithTag(AdManager.TAG,
					"onFailedToReceiveAd(...) AdMob ad error (" + pErrorCode + ").");
		}

		// Recorded on the manager first, then the custom ad is shown in place of the banner.
		adManager.adFailed = true;
		adManager.showCustomAd(activity);
	}
}
