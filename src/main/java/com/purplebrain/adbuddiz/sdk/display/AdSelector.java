/*
 * Picks the next ad to cache from a candidate list by total display count.
 */
package com.purplebrain.adbuddiz.sdk.display;

import com.purplebrain.adbuddiz.sdk.config.AdEntry;

import java.util.List;

public final class AdSelector {
    // Ad with the lowest total display count; the first one wins on ties
    public static AdEntry selectAd(List availableAds) {
        // Returns null for an empty list; AdCache only calls it on a non-empty one.
        AdEntry selectedAd = null;
        int adMetricValue = Integer.MAX_VALUE;

        for (Object obj: availableAds) {
            AdEntry ad = (AdEntry) obj;

            if (selectedAd == null) {
                selectedAd = ad;
                adMetricValue = AdMetrics.getTotalDisplayCount(ad);
            } else {
                if (adMetricValue > AdMetrics.getTotalDisplayCount(ad)) {
                    selectedAd = ad;
                    adMetricValue = AdMetrics.getTotalDisplayCount(ad);
                }
            }
        }

        return selectedAd;
    }
}
