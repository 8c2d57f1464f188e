package com.purplebrain.giftiz.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** A random id made on first use and kept in the preferences "GIFTIZ_SDK_STATE". */
public final class DeviceUuid {

    public static synchronized String get(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("GIFTIZ_SDK_STATE", Context.MODE_PRIVATE);
        String uuid = preferences.getString("deviceUuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("deviceUuid", uuid).commit();
        }
        return uuid;
    }
}
