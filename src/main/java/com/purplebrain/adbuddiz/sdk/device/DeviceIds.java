/*
 * Reads two device identifiers, the secure Android ID and the Wi-Fi MAC address. Each is returned
 * as an empty string rather than null when it cannot be obtained.
 */
package com.purplebrain.adbuddiz.sdk.device;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public final class DeviceIds {

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getMacAddress(Activity activity) {
        // Passes the activity on as a plain Context, so both entry points share one lookup.
        return getWifiMac(activity);
    }

    /** Empty when the Wi-Fi state cannot be read. */
    public static String getWifiMac(Context context) {
        try {
            // The Wi-Fi service is looked up through the application context whatever context is
            // passed in.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (SecurityException e) {
            // Lacking permission to read Wi-Fi state surfaces as a SecurityException, which also
            // yields an empty string.
            return "";
        }
    }
}
