/*
 * Keeps per-ad display counters in private shared preferences keyed by the ad's id: a running
 * total, and a daily count stamped with its yyyyMMdd day.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.purplebrain.adbuddiz.sdk.AdBuddizInstance;
import com.purplebrain.adbuddiz.sdk.config.AdEntry;

/**
 * Counts the displays of each ad, in total and on the current day, in the preferences
 * "ABZ-Metrics".
 */
public final class AdMetrics {

    private static SharedPreferences preferences() {
        return AdBuddizInstance.getInstance().getContext().getSharedPreferences("ABZ-Metrics", Context.MODE_PRIVATE);
    }

    private static String today() {
        return DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
    }

    public static int getTotalDisplayCount(AdEntry ad) {
        return preferences().getInt("total_" + ad.adId, 0);
    }

    public static int getDisplayCountToday(AdEntry ad) {
        SharedPreferences preferences = preferences();
        // A stored day other than today, or none, counts as no display today, so a new day starts
        // from 0 without a reset step.
        if (!today().equals(preferences.getString("day_" + ad.adId, null))) {
            return 0;
        }
        return preferences.getInt("today_" + ad.adId, 0);
    }

    public static void recordDisplay(AdEntry ad) {
        // Read before editing so the first display of a new day writes 1, not the old day's count
        // plus 1; all three keys go in one commit.
        int today = getDisplayCountToday(ad);
        preferences().edit()
                .putInt("total_" + ad.adId, getTotalDisplayCount(ad) + 1)
                .putString("day_" + ad.adId, today())
                .putInt("today_" + ad.adId, today + 1)
                .commit();
    }
}
