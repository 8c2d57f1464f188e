/*
 * Robolectric tests that drive the main menu through the Launch helper. Each test starts the app
 * at MainScene, clicks a button or presses Back, then waits with Launch.idle or Launch.awaitScene
 * and checks the scene, popup or activity state that follows. A fresh start runs before each test
 * and Launch.stop runs after it. The progress test changes player data in GameDatabase and
 * restarts, so the menu is built again from that data.
 */
package com.misator.games.megaflux.scenes;

import static com.misator.games.megaflux.Launch.awaitScene;
import static com.misator.games.megaflux.Launch.button;
import static com.misator.games.megaflux.Launch.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;
import com.misator.games.megaflux.Launch;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.GameDatabase;
import com.misator.games.megaflux.catalog.SessionManager;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainSceneTest {

    /**
     * Reassigned by the restarts inside progressButtonsOpenTheirScenesOnceEarned, so tests read
     * this field each time rather than keeping a local copy.
     */
    private MainScene menu;

    @Before
    public void launch() throws Exception {
        // The cast throws ClassCastException if Launch.start stops on any scene other than
        // MainScene, which is what the first test's claim about passing both splashes rests on.
        menu = (MainScene) Launch.start();
    }

    @After
    public void stop() {
        Launch.stop();
    }

    @Test
    public void launchGoesThroughBothSplashesToTheMainMenu() {
        // A live activity plus the casual-mode label among the scene's texts show the menu has
        // been built.
        assertFalse(menu.getActivity().isFinishing());
        assertTrue(Launch.texts(menu).contains(menu.getActivity().getString(R.string.mode_casual_btn)));
    }

    @Test
    public void progressButtonsStayDisabledForANewPlayer() {
        assertFalse(button(menu, R.string.mode_casual_btn).isDisabled());
        assertFalse(button(menu, R.string.mode_challenge_btn).isDisabled());
        // Casual and challenge are open from the start; the four progress buttons stay disabled
        // for a player with nothing earned.
        assertTrue(button(menu, R.string.mode_community_btn).isDisabled());
        assertTrue(button(menu, R.string.editor_btn).isDisabled());
        assertTrue(button(menu, R.string.globalScores_btn).isDisabled());
        assertTrue(button(menu, R.string.achievements_btn).isDisabled());
    }

    @Test
    public void relaxButtonOpensTheDifficultyPopup() {
        // performClick returns true when the click is handled; idle lets the popup finish showing
        // before the identity check.
        assertTrue(button(menu, R.string.mode_casual_btn).performClick());
        idle();
        assertSame(menu.difficultyPopup, menu.ay());
    }

    @Test
    public void challengeButtonOpensTheWorlds() throws Exception {
        button(menu, R.string.mode_challenge_btn).performClick();
        // awaitScene blocks until a WorldsScene is reached; the instanceof check fails the test on
        // any other result.
        assertTrue(awaitScene(WorldsScene.class) instanceof WorldsScene);
    }

    @Test
    public void settingsButtonOpensTheSettings() throws Exception {
        button(menu, R.string.settings_btn).performClick();
        assertTrue(awaitScene(SettingsScene.class) instanceof SettingsScene);
    }

    @Test
    public void progressButtonsOpenTheirScenesOnceEarned() throws Exception {
        final GameDatabase player = SessionManager.getInstance(menu.getActivity());
        // Unlocks challenge levels and earns every reward and achievement, then restarts so the
        // rebuilt menu enables the progress buttons.
        player.unlockChallengeLevels(2, 3);
        player.setAllRewardsEarned();
        player.setAllAchievementsAchieved();
        Launch.stop();
        menu = (MainScene) Launch.start();
        // labels and scenes are parallel arrays: the button for labels[i] must open scenes[i].
        final int[] labels = { R.string.mode_community_btn, R.string.editor_btn, R.string.globalScores_btn,
                R.string.achievements_btn };
        final Class<?>[] scenes = { CommunitySelectionScene.class, EditorSelectionScene.class, HighscoreScene.class,
                AchievementScene.class };
        for (int i = 0; i < labels.length; i++) {
            button(menu, labels[i]).performClick();
            assertTrue(scenes[i].isInstance(awaitScene(scenes[i])));
            // Each click leaves the menu, so the app restarts to give the next label a fresh menu;
            // @After stops the last one.
            Launch.stop();
            menu = (MainScene) Launch.start();
        }
    }

    @Test
    public void shopButtonOpensTheShop() {
        // Touch areas in the order the menu registers them: the seven mode buttons, share, then shop.
        ((ButtonEntity) menu.aA().get(8)).performClick();
        idle();
        // The ads-free title among the popup's texts identifies the shop.
        assertTrue(Launch.texts(menu.ay()).contains(menu.getActivity().getString(R.string.popup_adsfree_title)));
    }

    @Test
    public void backAsksToExitAndConfirmingFinishes() {
        // Back does not exit at once: it opens a GenericConfirmationPopup, which exists only after
        // idle.
        menu.onBackPressed();
        idle();
        final GenericConfirmationPopup popup = (GenericConfirmationPopup) menu.ay();
        // The right button confirms the exit here, after which the activity reports it is
        // finishing.
        popup.getRightButton().performClick();
        assertTrue(menu.getActivity().isFinishing());
    }

    @Test
    public void shareSendsAChooser() {
        // Touch areas in the order the menu registers them: the seven mode buttons, then share.
        ((ButtonEntity) menu.aA().get(7)).performClick();
        // Robolectric records started activities instead of launching them, so the share intent is
        // read back from the activity's shadow.
        final Intent chooser = shadowOf(menu.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share in EXTRA_INTENT, which must be an ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
