package com.purplebrain.adbuddiz.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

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
        assertTrue("the configuration request fails offline", waitForLog("ConfigUpdateRequest failed"));

        AdBuddizInstance.getInstance().showAd();

        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(game.isFinishing());
    }

    private static boolean waitForLog(String start) throws InterruptedException {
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
