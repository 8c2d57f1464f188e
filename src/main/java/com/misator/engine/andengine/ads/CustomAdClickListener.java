package com.misator.engine.andengine.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.misator.engine.andengine.ads.model.CustomAdType;
import com.misator.engine.market.EngineUtils;

final class CustomAdClickListener implements View.OnClickListener {
	
	final CustomAdImageView imageView;
	
	private final Activity activity;

	CustomAdClickListener(CustomAdImageView imageView, Activity activity) {
		this.imageView = imageView;
		this.activity = activity;
	}

	/*
	 * When we click an ad, if its URL starts with "market", the market helper opens it.
	 * Other URLs are fired as a view intent; ads without a URL run their action.
	 */
	@Override
	public final void onClick(final View v) {
		// Clicks before any ad is loaded do nothing. A URL wins over the action, and the "market"
		// prefix test is case-sensitive.
		if (imageView.currentAd != null) {
			CustomAdType ad = imageView.currentAd;
			if (ad.onClickUrl != null) {
				if (ad.onClickUrl.startsWith("market")) {
					EngineUtils.openMarket(activity, ad.onClickUrl);
				} else {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.onClickUrl)));
				}
			} else if (ad.onClickRunnable != null) {
				ad.onClickRunnable.run();
			}
		}
	}
}
