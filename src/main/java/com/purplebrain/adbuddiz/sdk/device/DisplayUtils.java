/*
 * Supplies fixed display and environment values: the ad backdrop's alpha, the default time zone ID
 * and the application's package name.
 */
package com.purplebrain.adbuddiz.sdk.device;

import android.app.Activity;
import android.content.Context;

import java.util.TimeZone;

public final class DisplayUtils {

    /** Alpha of the black backdrop behind an ad. */
    public static int getOverlayAlpha(Activity activity) {
        // On the 0–255 scale, 180 is about 70% opaque.
        return 180;
    }

    public static String getTimeZone(Context context) {
        // Uses the JVM default zone; the context is not consulted.
        return TimeZone.getDefault().getID();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
