/*
 * Keeps ad image files on local storage. preloadAds keeps the ads whose daily and total display
 * counts are under the configured limits, picks them by fewest total displays, puts those matching
 * the current orientation first, and asks for downloads of any file not yet stored. isAdCached
 * answers from a static set of known file names and rescans the private file list on a miss.
 * deleteCacheFile removes a name from disk and set, and cleanupCache deletes files whose ad id is
 * gone from the configuration. Every method is static and synchronized on the class, guarding the
 * shared name set.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.content.Context;

import com.purplebrain.adbuddiz.sdk.AdBuddizInstance;
import com.purplebrain.adbuddiz.sdk.config.AdConfig;
import com.purplebrain.adbuddiz.sdk.config.AdEntry;
import com.purplebrain.adbuddiz.sdk.config.Orientation;
import com.purplebrain.adbuddiz.sdk.device.OrientationDetector;
import com.purplebrain.adbuddiz.sdk.request.AdDownloadRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AdCache {

    /**
     * File names known to exist, filled by isAdCached scans and pruned by deleteCacheFile.
     */
    private static Set cachedFileNames = new HashSet();

    // Cache the defined adsToCache
    public static synchronized void preloadAds() {
        int adsToCache = AdSettings.getInstance().getConfig().adsToCache;
        Orientation currentOrientation = OrientationDetector.current();
        AdConfig config = AdSettings.getInstance().getConfig();

        // filtered availableAds
        List filteredAds = new ArrayList();

        for (Object obj: config.availableAds) {
            AdEntry ad = (AdEntry) obj;

            int imp_per_apd = AdMetrics.getDisplayCountToday(ad);
            long total_imp = AdMetrics.getTotalDisplayCount(ad);

            // Both counts must be strictly below their limits, so an ad already shown
            // maxDisplayPerAdPerDay times today is left out.
            if (imp_per_apd < config.maxDisplayPerAdPerDay && total_imp < config.maxDisplayTotal) {
                filteredAds.add(ad);
            }
        }

        // Choose which ad has priority
        List prioritizedAds = new ArrayList();
        List postPonedAds = new ArrayList();

        // Example with adsToCache 2, current orientation PORT and candidates A (BOTH, 1 display),
        // B (LAND, 3) and C (PORT, 5): A is taken, B is postponed without using the quota, then C
        // is taken and the quota reaches zero, giving the order A, C, B.
        while (adsToCache > 0 && !filteredAds.isEmpty()) {
            AdEntry ad = AdSelector.selectAd(filteredAds);

            if (ad != null) {
                // Removing the pick means the next selectAd call chooses among the remaining ads.
                filteredAds.remove(ad);

                if (Orientation.BOTH == ad.orientation ||
                        currentOrientation == ad.orientation) {
                    prioritizedAds.add(ad);
                    adsToCache--;
                } else {
                    // Postponed ads are still downloaded, after the prioritized ones; ads not
                    // reached before the quota ran out are not.
                    postPonedAds.add(ad);
                }
            }
        }

        prioritizedAds.addAll(postPonedAds);

        // Download the chosen ads
        for (Object obj: prioritizedAds) {
            AdEntry ad = (AdEntry) obj;

            // An ad for both orientations needs two files, the current orientation's first and
            // then the other's.
            if (ad.orientation == Orientation.BOTH) {
                if (!isAdCached(AdBuddizInstance.getInstance().getContext(), ad, OrientationDetector.current())) {
                    cacheAd(ad, OrientationDetector.current());
                }

                if (OrientationDetector.current() == Orientation.PORT) {
                    if (!isAdCached(AdBuddizInstance.getInstance().getContext(), ad, Orientation.LAND)) {
                        cacheAd(ad, Orientation.LAND);
                    }
                } else {
                    if (!isAdCached(AdBuddizInstance.getInstance().getContext(), ad, Orientation.PORT)) {
                        cacheAd(ad, Orientation.PORT);
                    }
                }
            } else {
                if (!isAdCached(AdBuddizInstance.getInstance().getContext(), ad, ad.orientation)) {
                    cacheAd(ad, ad.orientation);
                }
            }
        }
    }

    /**
     * Starts one download per ad and orientation; the name set only learns of the new file through
     * a later isAdCached scan.
     */
    private static synchronized void cacheAd(AdEntry ad, Orientation orientation) {
        AdDownloadRequest request = new AdDownloadRequest();
        request.setAd(ad);
        request.setOrientation(orientation);
        request.execute();
    }

    private static synchronized void deleteCacheFile(String filename) {
        Context context = AdBuddizInstance.getInstance().getContext();
        context.deleteFile(filename);
        cachedFileNames.remove(filename);
    }

    public static synchronized boolean isAdCached(Context context, AdEntry ad, Orientation orientation) {
        boolean cached = false;
        String fullFileName = AdFileHelper.getFileName(ad, orientation);
        // first, check cache of local file existence
        if (cachedFileNames.contains(fullFileName)) {
            return true;
        }

        // else, check the cache folder
        for (String filename : context.fileList()) {
            // Every prefixed file is added, and the loop goes on after a match, so one scan
            // records the whole listing and later checks for other ads can hit the set.
            if (filename != null && filename.startsWith("ABZ-Ad_")) {
                if (fullFileName.equals(filename)) {
                    // found cache file, mark as cached
                    cached = true;
                }

                // cache the list of files in the folder
                cachedFileNames.add(filename);
            }
        }

        return cached;
    }

    public static synchronized void cleanupCache() {
        AdBuddizInstance instance = AdBuddizInstance.getInstance();

        // check files in cache folder
        // remove old ads from cache
        for (String filename : instance.getContext().fileList()) {
            if (filename.startsWith("ABZ-Ad_")) {
                Long adId = null;

                // Strips the 7-character prefix; a name like ABZ-Ad_42_x splits into 42 and x, and
                // 42 is taken as the ad id.
                String remainingFilename = filename.substring(7);
                String[] parts = remainingFilename.split("_");

                if (parts.length > 0) {
                    adId = Long.parseLong(parts[0]);
                }

                if (adId != null) {
                    boolean found = false;

                    // check if adId is found in config
                    for (Object obj : AdSettings.getInstance().getConfig().availableAds) {
                        AdEntry ad = (AdEntry) obj;

                        if (ad.adId == adId) {
                            found = true;
                            break;
                        }
                    }

                    // Ad is not available anymore => delete from cache
                    if (!found) {
                        // Removes the file and its name together, so isAdCached won't report it as
                        // stored from the set.
                        deleteCacheFile(filename);
                    }
                }
            }
        }
    }
}
