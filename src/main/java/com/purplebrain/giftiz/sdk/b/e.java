package com.purplebrain.giftiz.sdk.b;

import android.content.Context;

import com.purplebrain.giftiz.sdk.util.DebugLog;

/** Short name for {@link DebugLog#log(Context, String)}. */
public final class e {

    public static void a(Context context, String message) {
        DebugLog.log(context, message);
    }
}
