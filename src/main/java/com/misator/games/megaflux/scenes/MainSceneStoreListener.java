/*
 * Click callback for the store button on the main scene. It writes a Giftiz SDK log entry and
 * posts a GiftizButtonClick to the activity's UI thread. Any Throwable is caught, so an SDK
 * failure only produces an error log entry. The info log and the Click_Store analytics event that
 * follow run whether or not the SDK call failed.
 */
package com.misator.games.megaflux.scenes;

import android.app.Activity;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

/** 
 * <code>MainSceneStoreListener</code>
 */
final class MainSceneStoreListener implements ClickCallback {
	
	/** {@hide} */
	final MainScene scene;
	
	/** {@hide} */
	MainSceneStoreListener(MainScene scene) {
		super();
		
		this.scene = scene;
	}

	@Override
	public final void onClick(ButtonEntity pButtonEntity) {
		final Activity activity = scene.getActivity();
		// Giftiz button action, run on the UI thread
		try {
			com.purplebrain.giftiz.sdk.util.DebugLog.log(activity, "Inner.buttonClicked Called");
			activity.runOnUiThread(new com.purplebrain.giftiz.sdk.GiftizButtonClick(activity));
		} catch (final Throwable t) {
			Log.e("GDK", t.toString());
		}
		if (MisaTorLogger.isInfoEnabled()) {
			MisaTorLogger.infoWithTag(MainScene.TAG, 
					"onClick() Giftiz button clicked.");
		}
		// Log in analytics
		FlurryAgent.logEvent("Click_Store");
	}

}
