package com.purplebrain.giftiz.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores an offline mission-complete flag in the private GIFTIZ_SDK_OFFLINE preferences. Only the
 * presence of the key is checked. Clearing the flag also schedules a GiftizSdk refresh on the UI
 * thread.
 */
public final class OfflineMissionStore {
	
	private static final String USER_DATA_KEY = "GIFTIZ_SDK_OFFLINE";
	private static final String MISSION_PREF = "missionComplete";
	
	public static final void clearMissionComplete(final Activity activity) {
		final SharedPreferences sharedPrefs = activity.getSharedPreferences(USER_DATA_KEY, Context.MODE_PRIVATE);
		final SharedPreferences.Editor edit = sharedPrefs.edit();
		edit.remove(MISSION_PREF);
		// commit writes synchronously, so the key is gone before the refresh is queued.
		edit.commit();
		refreshOnUiThread(activity);
		
	}

	public static final boolean isMissionComplete(final Context context) {
	    // True whenever the key exists, whatever value it holds.
	    return context.getSharedPreferences(USER_DATA_KEY, Context.MODE_PRIVATE).contains(MISSION_PREF); 
	}
	
	public static final void refreshOnUiThread(final Activity activity) {	    
	    activity.runOnUiThread(new OfflineRefreshTask(activity));
	}
}
