// Stand-in for ACRA's error reporter: keeps the custom data and logs silent exceptions instead of sending reports.
package org.acra;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ErrorReporter {

	private static final String TAG = "ACRA";

	private final Map<String, String> customData = new LinkedHashMap<String, String>();

	ErrorReporter() {
	}

	/** putCustomData: returns the value the key held before, or null. */
	public synchronized String a(final String key, final String value) {
		return customData.put(key, value);
	}

	/** handleSilentException: logs the exception with the custom data kept so far. */
	public synchronized void a(final Throwable e) {
		Log.w(TAG, "silent exception, custom data " + customData, e);
	}
}
