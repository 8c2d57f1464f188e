/*
 * Holds the ad configuration settings as public fields and rebuilds them from stored text.
 * loadConfig reads the saved string, decodes it with TextCodec, parses it as JSON and hands the
 * object to AdConfigJson.fromJson.
 */
package com.purplebrain.adbuddiz.sdk.config;

import com.purplebrain.adbuddiz.sdk.AdBuddizInstance;
import com.purplebrain.adbuddiz.sdk.display.AdFileHelper;
import com.purplebrain.adbuddiz.sdk.display.TextCodec;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdConfig {
    public int adsToCache;
    public List<AdEntry> availableAds = new ArrayList<>();
    public double minDiagForTablet;
    public long updateTimestamp;
    public long updateFrequency;
    public int maxDisplayPerAdPerDay;
    public int maxDisplayTotal;
    public long publisherId;
    public String downloadAdBaseUrl;
    public List<String> inactivePlacementIds = new ArrayList<>();

    public static AdConfig loadConfig() {
        String encoded = AdFileHelper.readConfig(AdBuddizInstance.getInstance().getContext());
        // When nothing is stored, the result is null. Text that does not parse as JSON also gives
        // null, and a null from fromJson is passed straight through.
        if (encoded != null) {
            String decoded = TextCodec.decode(encoded);
            try {
                return AdConfigJson.fromJson(new JSONObject(decoded));
            } catch (JSONException ignored) {
            }
        }
        return null;
    }
}
