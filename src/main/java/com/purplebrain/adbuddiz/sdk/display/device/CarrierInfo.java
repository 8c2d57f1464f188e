/*
 * Picks a country code for the device: the SIM's ISO code when the telephony service gives a
 * non-empty one, else the default locale's country.
 */
package com.purplebrain.adbuddiz.sdk.display.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public final class CarrierInfo {

    /** Country of the SIM card, else of the default locale. */
    public static String getCountry(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephonyManager == null ? null : telephonyManager.getSimCountryIso();
        // An empty code also falls through, and the locale's country may itself be empty.
        if (country == null || country.length() == 0) {
            country = Locale.getDefault().getCountry();
        }
        return country;
    }
}
