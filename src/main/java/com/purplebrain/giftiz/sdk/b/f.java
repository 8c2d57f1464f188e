package com.purplebrain.giftiz.sdk.b;

import android.content.Context;

import com.purplebrain.giftiz.sdk.util.OfflineMissionStore;

/** Short name for {@link OfflineMissionStore#isMissionComplete(Context)}. */
public final class f {

    public static boolean a(Context context) {
        return OfflineMissionStore.isMissionComplete(context);
    }
}
