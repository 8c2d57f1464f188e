package com.purplebrain.giftiz.sdk.util;

import android.app.Activity;

import com.purplebrain.giftiz.sdk.GiftizSdk;

/**
 * Runnable that calls GiftizSdk.refresh with the activity it was given, posted to the UI thread by
 * OfflineMissionStore.
 */
final class OfflineRefreshTask implements Runnable {

	final Activity activity;
	
	
	OfflineRefreshTask(final Activity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void run() {
	    GiftizSdk.refresh(this.activity);
	}
	
	
}
