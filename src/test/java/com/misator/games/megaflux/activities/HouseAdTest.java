package com.misator.games.megaflux.activities;

import static com.misator.games.megaflux.Launch.awaitScene;
import static com.misator.games.megaflux.Launch.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;
import com.misator.engine.andengine.entities.popups.Popup;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.Launch;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.scenes.MainScene;
import com.misator.games.megaflux.scenes.SettingsScene;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HouseAdTest {

    private MainActivity activity;
    private ImageView houseAd;

    /** Opens a scene that shows the ad slot and waits for the first refresh (10 s after it shows). */
    @Before
    public void openAScreenWithAds() throws Exception {
        activity = (MainActivity) Launch.start().getActivity();
        button(activity.getCurrentScene(), R.string.settings_btn).performClick();
        awaitScene(SettingsScene.class);
        houseAd = houseAdView();
        Launch.await(() -> houseAd.getVisibility() == View.VISIBLE && houseAd.getDrawable() != null);
    }

    @After
    public void stop() {
        Launch.stop();
    }

    @Test
    public void adSlotShowsAHouseAdWhenAdMobHasNoFill() {
        assertTrue(houseAd.isShown());
        assertTrue(Arrays.asList(R.drawable.ads_runik_link2game_banner, R.drawable.ads_maya2012_l2g_banner,
                R.drawable.ads_megaflux_hints_banner, R.drawable.ads_megaflux_adsfree_banner)
                .contains(shadowOf(houseAd.getDrawable()).getCreatedFromResId()));
        assertEquals(View.INVISIBLE, ((View) adMobView()).getVisibility());
    }

    @Test
    public void clickOnTheGameLinkAdOpensItsMarketPage() {
        // The first house ad shown is the first registered: the market link to another game.
        assertEquals(R.drawable.ads_runik_link2game_banner, shadowOf(houseAd.getDrawable()).getCreatedFromResId());
        houseAd.performClick();
        assertEquals("market://details?id=com.example.games.runik",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void afterQuitAndARelaunchTheHintsAdOpensTheNewGamesShop() throws Exception {
        // Back to the menu, Back again and Quit: the activity ends, and the game starts again in this process.
        activity.onBackPressed();
        final BaseScene menu = awaitScene(MainScene.class);
        activity.onBackPressed();
        ((GenericConfirmationPopup) Launch.awaitPopup(menu)).getRightButton().performClick();
        assertTrue(activity.isFinishing());
        Launch.stop();
        openAScreenWithAds();

        // Each refresh the ad timer asks for (every 40 s) gets no AdMob fill and shows the next house ad.
        while (shadowOf(houseAd.getDrawable()).getCreatedFromResId() != R.drawable.ads_megaflux_hints_banner) {
            adMobView().loadAd(new AdRequest());
            Launch.idle();
        }
        houseAd.performClick();
        Launch.await(() -> activity.getCurrentScene().ay() instanceof Popup);
    }

    private AdView adMobView() {
        final ViewGroup slot = activity.layout;
        for (int i = 0; i < slot.getChildCount(); i++) {
            if (slot.getChildAt(i) instanceof AdView) {
                return (AdView) slot.getChildAt(i);
            }
        }
        throw new AssertionError("no AdMob view in the layout");
    }

    /** The house ad view shares the AdMob view's slot. */
    private ImageView houseAdView() {
        final ViewGroup slot = (ViewGroup) adMobView().getParent();
        for (int i = 0; i < slot.getChildCount(); i++) {
            if (slot.getChildAt(i) instanceof ImageView) {
                return (ImageView) slot.getChildAt(i);
            }
        }
        throw new AssertionError("no house ad view next to the AdMob view");
    }
}
