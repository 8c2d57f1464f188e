package com.misator.engine.andengine.ads;

import android.app.Activity;
import android.widget.ImageView;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.ads.model.CustomAdType;
import com.misator.engine.andengine.helpers.EngineUtils;

final class CustomAdImageView extends ImageView {
	
	final AdManager adManager;
	
	/** The current CustomAdType displayed. */
	CustomAdType currentAd = null;
	
	public CustomAdImageView(AdManager adManager, Activity activity) {
		super(activity);
		this.adManager = adManager;
		// Bounds follow the image, and FIT_CENTER scales it whole inside the view, keeping its
		// aspect ratio.
		this.setAdjustViewBounds(true);
		this.setScaleType(ScaleType.FIT_CENTER);
		this.setOnClickListener(new CustomAdClickListener(this, activity));
	}
	
	/** Calls to this will refresh the ad, getting the next one in the list. */
	public final void loadAd() {
		// Calling a method to determine which ad to display.
		CustomAdType newAd = null;
		// The first call takes the first listed ad; later calls go through getNextValue.
		if(currentAd == null) {
			if(adManager.customAdTypes != null && !adManager.customAdTypes.isEmpty()) {
				// Fetching the first one if possible
				newAd = (CustomAdType) adManager.customAdTypes.get(0);
			}
		} else {
			newAd = (CustomAdType) EngineUtils.getNextValue(adManager.customAdTypes, currentAd);
		}
		// With no ad found, the view keeps its previous image. An unchanged ad skips
		// setImageResource, so the drawable is not reloaded.
		if(newAd == null) {
			if(MisaTorLogger.isDebugEnabled()) {
				MisaTorLogger.debugWithTag(AdManager.TAG, "CustomAdView.loadAd() no custom ads defined !");
			}
			return;
		} else if (!newAd.equals(currentAd)) {
			// We refresh as the ad changed
			currentAd = newAd;
			// Setting the image
			this.setImageResource(currentAd.imageRefId);
			
			if(MisaTorLogger.isInfoEnabled()) {
				MisaTorLogger.infoWithTag(AdManager.TAG, "CustomAdView.loadAd() ad refreshed with CustomAdType: '"+currentAd+"'");
			}
		} else {
			if(MisaTorLogger.isDebugEnabled()) {
				MisaTorLogger.debugWithTag(AdManager.TAG, "CustomAdView.loadAd() same custom ad type, no refresh: '"+currentAd+"'");
			}
		}
	}
}
