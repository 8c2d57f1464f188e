/*
 * Robolectric tests of ShowAdTimerTask showing a banner again: each builds an AdManager over a
 * host activity, runs the task once and checks which of the two views ends up visible.
 */
package com.misator.engine.andengine.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.misator.engine.andengine.activities.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowAdTimerTaskTest {

    private final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

    /**
     * Mimics a banner that was on screen and then hidden: adVisible stays true while both views
     * are INVISIBLE, so only the task can make one visible.
     */
    private AdManager shownAdMob() {
        final AdManager lManager = new AdManager();
        lManager.adView = new AdView(activity, AdSize.BANNER, "id");
        lManager.customAdView = new CustomAdImageView(lManager, activity);
        lManager.adView.setAdListener(new AdMobListener(lManager, activity));
        lManager.adVisible = true;
        lManager.adView.setVisibility(View.INVISIBLE);
        lManager.customAdView.setVisibility(View.INVISIBLE);
        return lManager;
    }

    private void showAgain(final AdManager pManager) {
        new ShowAdTimerTask(new DelayedAdVisibilityRunnable(pManager, true, activity), true, activity).run();
        // Idles the main looper so any work the task posted runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWorkingAdMobBannerIsShownAgain() {
        final AdManager lManager = shownAdMob();
        showAgain(lManager);
        assertEquals(View.VISIBLE, lManager.adView.getVisibility());
        assertEquals(View.INVISIBLE, lManager.customAdView.getVisibility());
    }

    @Test
    public void aFailedAdMobBannerGivesWayToTheHouseAd() {
        final AdManager lManager = shownAdMob();
        lManager.adView.loadAd(new AdRequest()); // the stand-in answers NO_FILL
        // Lets the listener's callback for the failed load run before the views are hidden again.
        shadowOf(Looper.getMainLooper()).idle();
        // Both views are reset so the visibility checked afterwards comes only from showAgain.
        lManager.adView.setVisibility(View.INVISIBLE);
        lManager.customAdView.setVisibility(View.INVISIBLE);
        showAgain(lManager);
        assertEquals(View.INVISIBLE, lManager.adView.getVisibility());
        assertEquals(View.VISIBLE, lManager.customAdView.getVisibility());
    }
}
