package com.misator.games.megaflux.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.Launch;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.GameDatabase;
import com.misator.games.megaflux.catalog.SessionManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainSceneTest {

    private MainScene menu;

    @Before
    public void launch() throws Exception {
        menu = (MainScene) Launch.start();
    }

    @After
    public void stop() {
        Launch.stop();
    }

    @Test
    public void launchGoesThroughBothSplashesToTheMainMenu() {
        assertFalse(menu.getActivity().isFinishing());
        assertTrue(Launch.texts(menu).contains(menu.getActivity().getString(R.string.mode_casual_btn)));
    }

    @Test
    public void progressButtonsStayDisabledForANewPlayer() {
        assertFalse(button(R.string.mode_casual_btn).isDisabled());
        assertFalse(button(R.string.mode_challenge_btn).isDisabled());
        assertTrue(button(R.string.mode_community_btn).isDisabled());
        assertTrue(button(R.string.editor_btn).isDisabled());
        assertTrue(button(R.string.globalScores_btn).isDisabled());
        assertTrue(button(R.string.achievements_btn).isDisabled());
    }

    @Test
    public void relaxButtonOpensTheDifficultyPopup() {
        assertTrue(button(R.string.mode_casual_btn).performClick());
        idle();
        assertSame(menu.difficultyPopup, menu.ay());
    }

    @Test
    public void challengeButtonOpensTheWorlds() throws Exception {
        button(R.string.mode_challenge_btn).performClick();
        assertTrue(awaitScene(WorldsScene.class) instanceof WorldsScene);
    }

    @Test
    public void settingsButtonOpensTheSettings() throws Exception {
        button(R.string.settings_btn).performClick();
        assertTrue(awaitScene(SettingsScene.class) instanceof SettingsScene);
    }

    @Test
    public void progressButtonsOpenTheirScenesOnceEarned() throws Exception {
        final GameDatabase player = SessionManager.getInstance(menu.getActivity());
        player.unlockChallengeLevels(2, 3);
        player.setAllRewardsEarned();
        player.setAllAchievementsAchieved();
        Launch.stop();
        menu = (MainScene) Launch.start();
        final int[] labels = { R.string.mode_community_btn, R.string.editor_btn, R.string.globalScores_btn,
                R.string.achievements_btn };
        final Class<?>[] scenes = { CommunitySelectionScene.class, EditorSelectionScene.class, HighscoreScene.class,
                AchievementScene.class };
        for (int i = 0; i < labels.length; i++) {
            button(labels[i]).performClick();
            assertTrue(scenes[i].isInstance(awaitScene(scenes[i])));
            Launch.stop();
            menu = (MainScene) Launch.start();
        }
    }

    @Test
    public void shopButtonOpensTheShop() {
        // Touch areas in the order the menu registers them: the seven mode buttons, share, then shop.
        ((ButtonEntity) menu.aA().get(8)).performClick();
        idle();
        assertTrue(Launch.texts(menu.ay()).contains(menu.getActivity().getString(R.string.popup_adsfree_title)));
    }

    @Test
    public void backAsksToExitAndConfirmingFinishes() {
        menu.reloadRankingList();
        idle();
        final GenericConfirmationPopup popup = (GenericConfirmationPopup) menu.ay();
        popup.getRightButton().performClick();
        assertTrue(menu.getActivity().isFinishing());
    }

    @Test
    public void shareSendsAChooser() {
        // Touch areas in the order the menu registers them: the seven mode buttons, then share.
        ((ButtonEntity) menu.aA().get(7)).performClick();
        final Intent chooser = shadowOf(menu.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    private ButtonEntity button(final int label) {
        final String text = menu.getActivity().getString(label);
        final List<String> seen = new ArrayList<String>();
        for (final Object area : menu.aA()) {
            if (area instanceof ButtonEntity && ((ButtonEntity) area).getText() != null) {
                final String shown = String.valueOf(((ButtonEntity) area).getText().g());
                if (shown.equals(text)) {
                    return (ButtonEntity) area;
                }
                seen.add(shown);
            }
        }
        throw new AssertionError("no button '" + text + "' in " + seen);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private BaseScene awaitScene(final Class<?> type) throws InterruptedException {
        final long deadline = System.currentTimeMillis() + 30000;
        BaseScene scene = menu.getActivity().getCurrentScene();
        while (System.currentTimeMillis() < deadline && !(type.isInstance(scene) && scene.isShown())) {
            idle();
            Thread.sleep(10);
            scene = menu.getActivity().getCurrentScene();
        }
        return scene;
    }
}
