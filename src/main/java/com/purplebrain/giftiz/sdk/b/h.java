package com.purplebrain.giftiz.sdk.b;

import android.app.Activity;

import com.purplebrain.giftiz.sdk.util.UserSession;

/** Short name for {@link UserSession#hasBadge(Activity)}. */
public final class h {

    public static boolean e(Activity activity) {
        return UserSession.hasBadge(activity);
    }
}
