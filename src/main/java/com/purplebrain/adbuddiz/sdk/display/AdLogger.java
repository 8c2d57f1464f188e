/*
 * Sends the SDK's messages to the Android log under one tag: info, a warning with the
 * IOException's text appended, or an error with its stack trace.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.util.Log;

import java.io.IOException;

public final class AdLogger {

    private static final String TAG = "AdBuddiz";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void log(String message, IOException e) {
        Log.w(TAG, message + " : " + e);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
