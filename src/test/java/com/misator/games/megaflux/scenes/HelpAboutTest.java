/*
 * Drives the settings screen's help and about scenes under Robolectric, clicking their buttons and
 * checking which tutorial texts, page offsets, popups and view intents follow. Each test starts
 * with newGame, launches the menu and opens the settings scene into the settings field. After each
 * test the game server is stopped and newGame runs again. openHelp and openAbout move from that
 * settings scene into their target scene. nextView reads the next activity the scene started, and
 * first picks a scene's first touch area of a given type.
 */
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

import android.content.Intent;
import android.os.Looper;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.PagedScrollEntity;
import com.misator.engine.andengine.entities.popups.Popup;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.Launch;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.TutorialManager;
import com.misator.games.megaflux.catalog.TutorialType;
import com.misator.games.megaflux.entities.popups.TutorialPopup;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpAboutTest {

    /**
     * The settings scene that openHelp and openAbout click from; topicOpensOnceItsTutorialWasSeen
     * reassigns it after going back, so the helpers keep using the scene that is current.
     */
    private BaseScene settings;

    @Before
    public void openSettings() throws Exception {
        // newGame runs here and again in teardown, so each test starts from the same state it
        // leaves behind.
        newGame();
        final BaseScene menu = Launch.start();
        button(menu, R.string.settings_btn).performClick();
        // awaitScene waits until a SettingsScene is current and returns it; every test relies on
        // this field being set.
        settings = awaitScene(SettingsScene.class);
    }

    @After
    public void stopServer() throws Exception {
        // Named in full because it is not imported.
        com.misator.standin.GameServerStandIn.stop();
        newGame();
    }

    @Test
    public void openTopicShowsItsTutorialPagesAndNextMovesToTheFollowingPage() throws Exception {
        final BaseScene help = openHelp();
        button(help, R.string.tips_btn).performClick();
        final TutorialPopup tutorial = (TutorialPopup) awaitPopup(help);
        assertTrue(shows(tutorial, R.string.help_tips1_content));

        // The popup's buttons in the order it registers them: close, back, next, validate.
        ((ButtonEntity) tutorial.aA().get(2)).performClick();
        // Lets the page change run on the main looper; without it the first page could still be
        // showing.
        idle();
        assertTrue(shows(tutorial, R.string.help_tips2_content));
        // Checks that the first page was replaced rather than shown alongside the second.
        assertFalse(shows(tutorial, R.string.help_tips1_content));
    }

    @Test
    public void helpPageArrowsMoveTheTopicPages() throws Exception {
        final BaseScene help = openHelp();
        final PagedScrollEntity pages = first(help, PagedScrollEntity.class);
        // Touch areas in the order the help scene registers them: close, shop, scroll, the page-1
        // topics (7), then page 1's next arrow.
        ((ButtonEntity) help.aA().get(10)).performClick();
        // Advances the main looper clock by one second so the timed page move completes before the
        // offset is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One page to the left means an offset of minus one page width, e.g. a width of 480
        // expects -480, with a tolerance of 1.
        assertEquals(-pages.getPageWidth(), pages.ac(), 1f);
    }

    @Test
    public void topicOpensOnceItsTutorialWasSeen() throws Exception {
        // A topic whose tutorial has not been seen yet is disabled.
        assertTrue(button(openHelp(), R.string.tutorial_reward_title).isDisabled());

        // The reward tutorial shows during play; back to the settings (Back key), then help again.
        TutorialManager.getInstance(settings.getActivity()).markTutorialSeen(settings.getActivity(), TutorialType.REWARDS);
        settings.getActivity().getCurrentScene().onBackPressed();
        // Going back yields a new current settings scene, so the field is refreshed before
        // openHelp uses it again.
        settings = awaitScene(SettingsScene.class);
        // The reopened help scene reads the seen state again and enables the topic.
        assertFalse(button(openHelp(), R.string.tutorial_reward_title).isDisabled());
    }

    @Test
    public void aboutLinksOpenTheirPages() throws Exception {
        final BaseScene about = openAbout();
        button(about, R.string.moregames_btn).performClick();
        assertEquals("market://search?q=pub:\"Example Studio\"", nextView(about));
        // Touch areas in the order the about scene registers them: logo, thanks, more games, shop,
        // close, Facebook, web, Twitter.
        ((ButtonEntity) about.aA().get(5)).performClick();
        assertEquals("https://www.facebook.com/examplestudio", nextView(about));
        ((ButtonEntity) about.aA().get(6)).performClick();
        assertEquals("http://www.gamestudio.example", nextView(about));
        ((ButtonEntity) about.aA().get(7)).performClick();
        assertEquals("http://twitter.com/ExampleStudio", nextView(about));
    }

    @Test
    public void aboutShowsTheCreditsAndThanksPopups() throws Exception {
        final BaseScene about = openAbout();
        ((ButtonEntity) about.aA().get(0)).performClick();
        assertTrue(shows(awaitPopup(about), R.string.credits_team_content));

        // Its validate button closes it.
        ((Popup) about.ay()).getCenterButton().performClick();
        // Lets the popup close before the next button is clicked.
        idle();
        button(about, R.string.specialthanks_btn).performClick();
        assertTrue(shows(awaitPopup(about), R.string.specialthanks_spaloc_title));
    }

    private BaseScene openHelp() throws Exception {
        button(settings, R.string.help_btn).performClick();
        return awaitScene(HelpScene.class);
    }

    private BaseScene openAbout() throws Exception {
        button(settings, R.string.credits_btn).performClick();
        return awaitScene(AboutScene.class);
    }

    /**
     * Returns the data URI of the next intent Robolectric recorded and asserts that it is an
     * ACTION_VIEW; successive calls read the started activities in order.
     */
    private static String nextView(final BaseScene scene) {
        final Intent intent = shadowOf(scene.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /**
     * Scans the touch areas in order and returns the first one of the given type, failing the test
     * with the type's name if there is none.
     */
    private static <T> T first(final BaseScene scene, final Class<T> type) {
        for (final Object area : scene.aA()) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
