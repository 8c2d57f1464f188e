/*
 * Drives MainActivity's rate prompt and shop popups under Robolectric, starting the game through
 * Launch before each test and stopping it after. Each test calls an activity method, then runs the
 * main looper with idle() so the popup gets built. It then reads the current popup from the menu
 * scene's ay() and clicks its buttons by string resource or by label. Results are read from the
 * activity's private preferences, from the started market intent, or from the intent-sender
 * request a purchase leaves.
 */
package com.misator.games.megaflux.activities;

import static com.misator.games.megaflux.Launch.button;
import static com.misator.games.megaflux.Launch.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.misator.engine.andengine.entities.popups.Popup;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.GameConfig;
import com.misator.games.megaflux.Launch;
import com.misator.games.megaflux.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BaseScene menu;
    private MainActivity activity;
    /**
     * Set only by next, the continuation passed to showPleaseRatePopupIfNeeded, so a test can tell
     * whether the activity moved on at once or only after a popup button was pressed.
     */
    private final AtomicBoolean continued = new AtomicBoolean();
    private final Runnable next = () -> continued.set(true);

    @Before
    public void launch() throws Exception {
        menu = Launch.start();
        activity = (MainActivity) menu.getActivity();
    }

    @After
    public void stop() {
        Launch.stop();
    }

    @Test
    public void ratePromptWaitsForItsLaunchCountThenLaterPostponesIt() {
        // The first launch only continues.
        activity.showPleaseRatePopupIfNeeded(next);
        assertTrue(continued.getAndSet(false));
        assertNull(menu.ay());

        // With nb_launch at 3, the next call shows the prompt instead of continuing. idle() is
        // needed because the popup is built on the looper, and continued stays false until a
        // button is pressed.
        prefs().edit().putInt("nb_launch", 3).commit();
        activity.showPleaseRatePopupIfNeeded(next);
        idle();
        assertFalse(continued.get());
        button((Popup) menu.ay(), R.string.btn_later).performClick();
        assertTrue(continued.get());
        // When nb_launch is 3, Later stores 6 as nb_launch_before_popup, which postpones the
        // prompt rather than dropping it.
        assertEquals(6, prefs().getInt("nb_launch_before_popup", 0));
    }

    @Test
    public void rateOpensTheMarketAndNeverAsksAgain() {
        prefs().edit().putInt("nb_launch", 3).commit();
        activity.showPleaseRatePopupIfNeeded(next);
        idle();
        button((Popup) menu.ay(), R.string.btn_rate).performClick();
        assertTrue(continued.get());
        // Rate stores -1 as nb_launch_before_popup, the value that keeps the prompt from coming
        // back, and it starts the game's market page.
        assertEquals(-1, prefs().getInt("nb_launch_before_popup", 0));
        final Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.misator.games.megaflux", market.getDataString());
    }

    @Test
    public void shopListsAdFreeAndHintPacksWhoseButtonsStartAPurchase() {
        activity.showShopPopup();
        idle();
        final Popup shop = (Popup) menu.ay();
        assertTrue(Launch.texts(shop).contains(activity.getString(R.string.popup_adsfree_title)));
        button(shop, R.string.popup_buyhints_title).performClick();
        idle();
        final Popup hints = (Popup) menu.ay();
        // The hints popup shows one label for each entry of GameConfig.HINT_COUNTS, and pressing
        // the first pack's label starts the purchase checked below.
        for (final int count : GameConfig.HINT_COUNTS) {
            assertTrue(Launch.texts(hints).contains(String.valueOf(count)));
        }
        button(hints, String.valueOf(GameConfig.HINT_COUNTS[0])).performClick();
        idle();
        // A purchase shows up only as an intent-sender request recorded by the Robolectric
        // activity shadow.
        assertNotNull(shadowOf(activity).getLastIntentSenderRequest());
    }

    @Test
    public void shopAdFreeButtonStartsItsPurchase() {
        activity.showShopPopup();
        idle();
        // The ad-free offer is reached through its ads button and then confirmed with its buy
        // button; each step needs idle() before the next popup can be read.
        button((Popup) menu.ay(), R.string.ads_btn).performClick();
        idle();
        button((Popup) menu.ay(), R.string.popup_adsfree_buy).performClick();
        idle();
        assertNotNull(shadowOf(activity).getLastIntentSenderRequest());
    }

    @Test
    public void eachShopRowsLabelAndIconOpenThatRowsOffer() {
        activity.showShopPopup();
        idle();
        button((Popup) menu.ay(), R.string.popup_adsfree_title).performClick();
        idle();
        assertTrue(Launch.shows(menu, R.string.popup_adsfree_content));
        // Back closes the offer popup and returns to the shop rather than to the menu, so the
        // second row can be opened from the same shop.
        activity.onBackPressed(); // back to the shop
        idle();
        // The hints row's icon shows the hints left.
        button((Popup) menu.ay(), String.valueOf(activity.userDataManager.getUserData().nbHintsLeft)).performClick();
        idle();
        // The icon press opens that row's offer just as the title press does, seen here by the
        // offer's content text.
        assertTrue(Launch.shows(menu, R.string.popup_buyhints_content));
    }

    private SharedPreferences prefs() {
        return activity.getPreferences(Context.MODE_PRIVATE);
    }
}
