/*
 * Handles a tap on the ad image: it reports the click, fills device identifiers into the ad's link
 * template, opens the resulting address with an ACTION_VIEW intent and then dismisses the overlay.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.purplebrain.adbuddiz.sdk.config.AdEntry;
import com.purplebrain.adbuddiz.sdk.device.DeviceIds;
import com.purplebrain.adbuddiz.sdk.request.AdClickRequest;

final class AdClickListener implements View.OnClickListener {
    final AdEntry ad;
    /**
     * Sent as the placement id of the click report.
     */
    final String adId;
    final Activity activity;

    AdClickListener(AdEntry ad, String adId, Activity activity) {
        this.ad = ad;
        this.adId = adId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The click is reported before the link opens; a throw at any step is caught and
            // logged, and the steps after it are skipped.
            AdClickRequest request = new AdClickRequest();
            request.setAd(ad);
            request.setPlacementId(adId);
            request.execute();

            String adURL = ad.linkUrl;
            // Each placeholder is replaced in turn by a raw value or its MD5 or SHA-1 hash, e.g.
            // {publisherId} becomes the configured publisher id in decimal.
            adURL = TemplateUtils.replace(adURL, "{publisherId}", Long.toString(AdSettings.getInstance().getConfig().publisherId));
            adURL = TemplateUtils.replace(adURL, "{androidId}", DeviceIds.getAndroidId(activity));
            adURL = TemplateUtils.replace(adURL, "{androidIdMD5}", HashUtils.hash("MD5", DeviceIds.getAndroidId(activity)));
            adURL = TemplateUtils.replace(adURL, "{androidIdSHA1}", HashUtils.hash("SHA-1", DeviceIds.getAndroidId(activity)));
            adURL = TemplateUtils.replace(adURL, "{macAddress}", DeviceIds.getMacAddress(activity));
            adURL = TemplateUtils.replace(adURL, "{macAddressMD5}", HashUtils.hash("MD5", DeviceIds.getMacAddress(activity)));
            adURL = TemplateUtils.replace(adURL, "{macAddressSHA1}", HashUtils.hash("SHA-1", DeviceIds.getMacAddress(activity)));

            Intent myIntent = new Intent("android.intent.action.VIEW", Uri.parse(adURL));
            activity.startActivity(myIntent);

            AdOverlay.dismiss(activity);
        } catch (Throwable unexpected) {
            AdLogger.error("ABAdDisplayer.onClick() Ad Exception : ", unexpected);
        }
    }
}
