package com.misator.games.megaflux.scenes;

import static com.misator.games.megaflux.Launch.awaitPopup;
import static com.misator.games.megaflux.Launch.awaitScene;
import static com.misator.games.megaflux.Launch.button;
import static com.misator.games.megaflux.Launch.idle;
import static com.misator.games.megaflux.Launch.newGame;
import static com.misator.games.megaflux.Launch.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.PagedScrollEntity;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.Launch;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.Achievement;
import com.misator.games.megaflux.catalog.SessionManager;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AchievementEndingTest {

    private BaseScene menu;

    @Before
    public void launch() throws Exception {
        newGame();
        menu = Launch.start();
    }

    @After
    public void stopServer() throws Exception {
        com.misator.standin.GameServerStandIn.stop();
        newGame();
    }

    @Test
    public void achievementsShowTheirPagesAndALockedMedalsPopup() throws Exception {
        // As the menu's achievements button does (it stays disabled until a first unlock).
        menu.getActivity().createScene(AchievementScene.class).show();
        final BaseScene achievements = awaitScene(AchievementScene.class);
        final PagedScrollEntity pages = (PagedScrollEntity) achievements.aA().get(2);
        // Touch areas in registration order: close, shop, scroll, page 1's 25 medals, its next arrow.
        ((ButtonEntity) achievements.aA().get(28)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(-pages.getPageWidth(), pages.ac(), 1f);

        ((ButtonEntity) achievements.aA().get(3)).performClick();
        assertTrue(Launch.texts(awaitPopup(achievements)).contains("???"));
    }

    @Test
    public void unlockedAchievementAddsItsBonusHintsAndShowsItsMedal() throws Exception {
        final SessionManager data = SessionManager.getInstance(menu.getActivity());
        final int hints = data.getUserData().nbHintsLeft;
        button(menu, R.string.settings_btn).performClick();
        button(awaitScene(SettingsScene.class), R.string.credits_btn).performClick();
        final BaseScene about = awaitScene(AboutScene.class);
        // The studio logo, the about scene's first touch area, unlocks the tribute achievement.
        ((ButtonEntity) about.aA().get(0)).performClick();
        assertTrue(data.findData(Achievement.ACHIEV_MISATOR.getUnlockState()).achieved);
        data.clearCache();
        assertEquals(hints + 1, data.getUserData().nbHintsLeft);

        // Back closes the credits, Back again returns to the settings, and once more to the menu.
        about.onBackPressed();
        idle();
        about.onBackPressed();
        awaitScene(SettingsScene.class).onBackPressed();
        final ButtonEntity open = button(awaitScene(MainScene.class), R.string.achievements_btn);
        assertFalse(open.isDisabled());
        open.performClick();
        final BaseScene achievements = awaitScene(AchievementScene.class);
        // The last medal (display position 75) is the tribute's; only page 3's back arrow follows it.
        final List<?> areas = achievements.aA();
        ((ButtonEntity) areas.get(areas.size() - 2)).performClick();
        final BaseScene popup = awaitPopup(achievements);
        assertTrue(shows(popup, R.string.achiev_misator_name));
        assertTrue(shows(popup, R.string.achiev_bonus));
    }

    @Test
    public void bossEndingShowsItsCaptionsThenContinueLeadsToTheWorlds() throws Exception {
        final BaseScene ending = showEnding(EndingKind.BOSS);
        assertTrue(shows(ending, R.string.popup_endgame_lastBoss_content_1));
        assertTrue(shows(ending, R.string.popup_endgame_lastBoss_content_3));
        final ButtonEntity next = (ButtonEntity) ending.aA().get(0);
        assertFalse(next.isDisabled());
        next.performClick();
        awaitScene(WorldsScene.class);
    }

    private BaseScene showEnding(final EndingKind kind) throws Exception {
        // As the play scene does at the end of the last boss level or a relax difficulty.
        ((EndingScene) menu.getActivity().createScene(EndingScene.class)).setEndType(kind).show();
        final BaseScene ending = awaitScene(EndingScene.class);
        // Three captions fade in one after another, then the continue button shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        return ending;
    }
}
