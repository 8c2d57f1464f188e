package com.purplebrain.giftiz.sdk.util;

import android.app.Activity;

/** The mission partner key, a placeholder like the game's other service keys. */
public final class PartnerKey {

    public static String get(Activity activity) {
        return "YOUR_GIFTIZ_PARTNER_KEY";
    }
}
