/*
 * Swaps the custom ad view for the AdMob view when both views exist and the owner's adVisible and
 * shouldDisplayAd flags are set. Because it changes view visibility, it must run on the UI thread,
 * as Android requires.
 */
package com.misator.engine.andengine.ads;

import android.view.View;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.helpers.EngineUtils;

final class AdVisibilityTask implements Runnable {
	final AdManager owner;

	// ===========================================================
	// Constructors
	// ===========================================================

	AdVisibilityTask(final AdManager owner) {
		this.owner = owner;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public final void run() {
		if (owner.customAdView != null && owner.adView != null) {
			if (owner.adVisible && owner.shouldDisplayAd) {
				// Skips when the AdMob view is already visible, so repeated runs call
				// onAdViewDisplayed only once per switch.
				if (!EngineUtils.isViewVisible(this.owner.adView)) {
					// INVISIBLE keeps the custom view's layout space, unlike GONE.
					owner.customAdView.setVisibility(View.INVISIBLE);
					owner.adView.setVisibility(View.VISIBLE);
					owner.customAdView.invalidate();
					owner.adView.invalidate();
					owner.customAdView.requestLayout();

					owner.onAdViewDisplayed();

					if (MisaTorLogger.isInfoEnabled()) {
						MisaTorLogger.infoWithTag(AdManager.TAG, "showAdMobView() AdMobView set visible.");
					}
				}
			}
		}
	}
}
