package com.purplebrain.giftiz.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/** Logs under the tag "GDK" when the application is debuggable. */
public final class DebugLog {

    public static void log(Context context, String message) {
        if (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Log.d("GDK", message);
        }
    }
}
