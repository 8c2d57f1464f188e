package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.purplebrain.adbuddiz.sdk.config.AdConfig;
import com.purplebrain.adbuddiz.sdk.config.AdEntry;
import com.purplebrain.adbuddiz.sdk.config.Orientation;
import com.purplebrain.adbuddiz.sdk.device.OrientationDetector;
import com.purplebrain.adbuddiz.sdk.display.AdCache;
import com.purplebrain.adbuddiz.sdk.display.AdDisplayActivity;
import com.purplebrain.adbuddiz.sdk.display.AdLogger;
import com.purplebrain.adbuddiz.sdk.display.AdMetrics;
import com.purplebrain.adbuddiz.sdk.display.AdSelector;
import com.purplebrain.adbuddiz.sdk.display.AdSettings;
import com.purplebrain.adbuddiz.sdk.request.ConfigUpdateRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's singleton: keeps the application context and the started activity, fetches the
 * configuration, caches the ads it names and shows one of them on request.
 */
public final class AdBuddizInstance {

    public static final String DEFAULT_PLACEMENT = "default";

    private static final AdBuddizInstance INSTANCE = new AdBuddizInstance();

    private Context context;
    private WeakReference<Activity> activity = new WeakReference<Activity>(null);

    private AdBuddizInstance() {
    }

    public static AdBuddizInstance getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Reads the cached configuration. When there is none, or it is older than its update
     * frequency, a new one is requested; its arrival caches the ads. Otherwise the ads of the
     * cached one are cached now.
     */
    public synchronized void cacheAds(Activity pActivity) {
        context = pActivity.getApplicationContext();
        activity = new WeakReference<Activity>(pActivity);
        AdConfig config = AdSettings.getInstance().getConfig();
        if (config == null || System.currentTimeMillis() - config.updateTimestamp >= config.updateFrequency) {
            ConfigUpdateRequest request = new ConfigUpdateRequest();
            request.setListener(AdSettings.getInstance());
            request.execute();
        } else {
            AdCache.cleanupCache();
            AdCache.preloadAds();
        }
    }

    /** Remembers the activity on top, on which the next ad is shown. */
    public synchronized void onStart(Activity pActivity) {
        if (context == null) {
            context = pActivity.getApplicationContext();
        }
        activity = new WeakReference<Activity>(pActivity);
    }

    /**
     * Shows the least displayed cached ad that fits the current orientation and is under its
     * display caps. Without a configuration, an activity or such an ad, nothing is shown.
     */
    public synchronized void showAd() {
        Activity current = activity.get();
        AdConfig config = AdSettings.getInstance().getConfig();
        if (current == null || config == null) {
            AdLogger.log("showAd() no ad: SDK not started or no configuration");
            return;
        }
        if (config.inactivePlacementIds.contains(DEFAULT_PLACEMENT)) {
            AdLogger.log("showAd() no ad: placement inactive");
            return;
        }
        Orientation orientation = OrientationDetector.current();
        List<AdEntry> candidates = new ArrayList<AdEntry>();
        for (AdEntry ad : config.availableAds) {
            if ((ad.orientation == Orientation.BOTH || ad.orientation == orientation)
                    && AdMetrics.getDisplayCountToday(ad) < config.maxDisplayPerAdPerDay
                    && AdMetrics.getTotalDisplayCount(ad) < config.maxDisplayTotal
                    && AdCache.isAdCached(context, ad, orientation)) {
                candidates.add(ad);
            }
        }
        AdEntry ad = AdSelector.selectAd(candidates);
        if (ad == null) {
            AdLogger.log("showAd() no ad: none cached");
            return;
        }
        AdMetrics.recordDisplay(ad);
        Intent intent = new Intent(current, AdDisplayActivity.class);
        intent.putExtra(AdDisplayActivity.EXTRA_AD_ID, ad.adId);
        intent.putExtra(AdDisplayActivity.EXTRA_PLACEMENT, DEFAULT_PLACEMENT);
        current.startActivity(intent);
    }
}
