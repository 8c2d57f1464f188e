/*
 * Converts an AdConfig to and from JSON, and both methods use the same keys, so a config written
 * by toJson can be read back by fromJson. The key names differ from the field names (nbAdsToCache
 * for adsToCache, idAd for adId, availablesAds for availableAds), so a renamed key must change in
 * both methods.
 */
package com.purplebrain.adbuddiz.sdk.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdConfigJson {
    public static AdConfig fromJson(JSONObject jsonObject) {
        // Every key is read with a required getter, so one missing or mistyped key throws
        // JSONException. The whole config is then returned as null, never half filled.
        try {
            AdConfig config = new AdConfig();
            config.updateTimestamp = jsonObject.getLong("updateTimestamp");
            config.updateFrequency = jsonObject.getLong("updateFrequency");
            config.adsToCache = jsonObject.getInt("nbAdsToCache");
            config.maxDisplayPerAdPerDay = jsonObject.getInt("nbMaxDisplayPerAdPerDay");
            config.maxDisplayTotal = jsonObject.getInt("nbMaxDisplayTotal");
            config.minDiagForTablet = jsonObject.getDouble("minDiagForTablet");
            config.publisherId = jsonObject.getLong("publisherId");
            config.downloadAdBaseUrl = jsonObject.getString("downloadAdBaseUrl");
            JSONArray jsonAdsArray = jsonObject.getJSONArray("availablesAds");
            // Each array element becomes an AdEntry, appended in array order. An empty array
            // leaves availableAds empty.
            for (int i = 0; i < jsonAdsArray.length(); i++) {
                AdEntry entry = new AdEntry();
                JSONObject jsonEntry = jsonAdsArray.getJSONObject(i);
                entry.adId = jsonEntry.getLong("idAd");
                entry.appPackage = jsonEntry.getString("appPackage");
                entry.linkUrl = jsonEntry.getString("linkUrl");
                // The stored string must match an Orientation constant name exactly. Otherwise
                // valueOf throws IllegalArgumentException, which the JSONException catch below
                // does not take.
                entry.orientation = Orientation.valueOf(jsonEntry.getString("supportedOrientation"));
                config.availableAds.add(entry);
            }
            JSONArray jsonPlacementArray = jsonObject.getJSONArray("inactivePlacementIds");
            for (int i = 0; i < jsonPlacementArray.length(); i++) {
                config.inactivePlacementIds.add(jsonPlacementArray.getString(i));
            }
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject toJson(AdConfig adConfig) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("updateTimestamp", adConfig.updateTimestamp);
            jsonObject.put("updateFrequency", adConfig.updateFrequency);
            jsonObject.put("nbAdsToCache", adConfig.adsToCache);
            jsonObject.put("nbMaxDisplayPerAdPerDay", adConfig.maxDisplayPerAdPerDay);
            jsonObject.put("nbMaxDisplayTotal", adConfig.maxDisplayTotal);
            jsonObject.put("minDiagForTablet", adConfig.minDiagForTablet);
            jsonObject.put("publisherId", adConfig.publisherId);
            jsonObject.put("downloadAdBaseUrl", adConfig.downloadAdBaseUrl);
            JSONArray adsArray = new JSONArray();
            for (AdEntry adEntry : adConfig.availableAds) {
                JSONObject jsonAd = new JSONObject();
                jsonAd.put("idAd", adEntry.adId);
                jsonAd.put("appPackage", adEntry.appPackage);
                jsonAd.put("linkUrl", adEntry.linkUrl);
                // name() gives the exact constant name that fromJson later passes to valueOf.
                jsonAd.put("supportedOrientation", adEntry.orientation.name());
                adsArray.put(jsonAd);
            }
            jsonObject.put("availablesAds", adsArray);
            JSONArray placementArray = new JSONArray();
            for (String placementId : adConfig.inactivePlacementIds) {
                placementArray.put(placementId);
            }
            jsonObject.put("inactivePlacementIds", placementArray);
            return jsonObject;
        } catch (JSONException e) {
            // null is returned if any put throws, for example for a NaN or infinite
            // minDiagForTablet, which JSONObject rejects.
            return null;
        }
    }
}
