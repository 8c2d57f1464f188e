/*
 * Checks the AdBuddiz SDK inside Robolectric activities. With no configuration fetched, showAd
 * starts no activity and leaves the game activity running. With settings given directly to
 * AdSettings, the display activity for a listed ad id stays open and puts one view in its content.
 * waitForLog polls Robolectric's captured "AdBuddiz" log for a line starting with the given text.
 */
package com.purplebrain.adbuddiz.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.purplebrain.adbuddiz.sdk.display.AdDisplayActivity;
import com.purplebrain.adbuddiz.sdk.display.AdSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdBuddizInstanceTest {

    @Test
    public void interstitialWithoutFetchedConfigShowsNoAdAndLeavesTheGameRunning() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AdBuddizInstance.getInstance().cacheAds(game);
        AdBuddizInstance.getInstance().onStart(game);
        // showAd is called only after the configuration request has been seen to fail.
        assertTrue("the configuration request fails offline", waitForLog("ConfigUpdateRequest failed"));

        AdBuddizInstance.getInstance().showAd();

        // A null next started activity means showAd launched nothing.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(game.isFinishing());
    }

    @Test
    public void adWhoseImageIsGoneStillShowsTheOverlay() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AdBuddizInstance.getInstance().onStart(game);
        // The settings list a single ad with idAd 7, the id the display intent below asks for.
        AdSettings.getInstance().onContent("{updateTimestamp:0,updateFrequency:86400000,nbAdsToCache:0,"
                + "nbMaxDisplayPerAdPerDay:3,nbMaxDisplayTotal:9,minDiagForTablet:7,publisherId:1,downloadAdBaseUrl:'',"
                + "availablesAds:[{idAd:7,appPackage:'a.b',linkUrl:'market://details?id=a.b',supportedOrientation:'BOTH'}],"
                + "inactivePlacementIds:[]}");

        Intent display = new Intent(game, AdDisplayActivity.class).putExtra(AdDisplayActivity.EXTRA_AD_ID, 7L);
        Activity ad = Robolectric.buildActivity(AdDisplayActivity.class, display).setup().get();

        assertFalse(ad.isFinishing());
        // The content view holds exactly one child, the overlay.
        assertEquals(1, ((ViewGroup) ad.findViewById(android.R.id.content)).getChildCount());
    }

    private static boolean waitForLog(String start) throws InterruptedException {
        // At most 400 polls 50 ms apart, about 20 seconds. The method returns true at the first
        // message that starts with the text.
        for (int i = 0; i < 400; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdBuddiz")) {
                if (item.msg.startsWith(start)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }
}
