package com.purplebrain.giftiz.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the server told about the player, kept in the preferences "GIFTIZ_SDK_STATE": the user
 * id when the player is known, and whether the first launch was already credited.
 */
public final class UserSession {

    private static SharedPreferences state(Activity activity) {
        return activity.getSharedPreferences("GIFTIZ_SDK_STATE", Context.MODE_PRIVATE);
    }

    public static void setUser(Activity activity, String user) {
        state(activity).edit().putString("user", user).commit();
    }

    public static void markAlreadyPointedAtFirstLaunch(Activity activity) {
        state(activity).edit().putBoolean("alreadyPointedAtFirstLaunch", true).commit();
    }

    /** A known player whose first launch was not credited yet has a mission to earn. */
    public static boolean hasBadge(Activity activity) {
        SharedPreferences state = state(activity);
        return state.contains("user") && !state.getBoolean("alreadyPointedAtFirstLaunch", false);
    }
}
