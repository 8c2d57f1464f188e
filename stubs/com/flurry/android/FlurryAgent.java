// Stand-in for the Flurry analytics agent: logs sessions, page views and events instead of sending them.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	/**
	 * Context and apiKey are ignored here, while the real agent opens a session that reports to
	 * Flurry.
	 */
	public static void onStartSession(final Context context, final String apiKey) {
		Log.i(TAG, "session started");
	}

	public static void onEndSession(final Context context) {
		Log.i(TAG, "session ended");
	}

	public static void onPageView() {
		Log.i(TAG, "page view");
	}

	public static void logEvent(final String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void logEvent(final String eventId, final Map parameters) {
		Log.i(TAG, "event " + eventId + " " + parameters);
	}

	public static void setUserId(final String userId) {
		Log.i(TAG, "user id " + userId);
	}

	public static void setVersionName(final String versionName) {
		Log.i(TAG, "version name " + versionName);
	}
}
