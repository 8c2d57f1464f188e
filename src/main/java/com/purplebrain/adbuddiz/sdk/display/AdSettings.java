package com.purplebrain.adbuddiz.sdk.display;

import com.purplebrain.adbuddiz.sdk.AdBuddizInstance;
import com.purplebrain.adbuddiz.sdk.config.AdConfig;
import com.purplebrain.adbuddiz.sdk.config.AdConfigJson;
import com.purplebrain.adbuddiz.sdk.request.ConfigListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the configuration: read once from the cached file, replaced and written back when the
 * server sends a new one. getConfig() is null until either exists.
 */
public final class AdSettings implements ConfigListener {

    private static final AdSettings INSTANCE = new AdSettings();

    private AdConfig config;

    public static AdSettings getInstance() {
        return INSTANCE;
    }

    public synchronized AdConfig getConfig() {
        if (config == null) {
            config = AdConfig.loadConfig();
        }
        return config;
    }

    @Override
    public void onResponseCode(int responseCode) {
        AdLogger.log("updateConf response : " + responseCode);
    }

    /** A new configuration is stored, then the cache is brought in line with it. */
    @Override
    public void onContent(String content) throws JSONException {
        AdConfig newConfig = AdConfigJson.fromJson(new JSONObject(content));
        if (newConfig == null) {
            AdLogger.log("updateConf : invalid configuration ignored");
            return;
        }
        synchronized (this) {
            config = newConfig;
        }
        AdFileHelper.writeConfig(AdBuddizInstance.getInstance().getContext(),
                TextCodec.encode(AdConfigJson.toJson(newConfig).toString()));
        AdCache.cleanupCache();
        AdCache.preloadAds();
    }
}
