/*
 * Clicks the debug scene's buttons by their labels and checks what they write into the session
 * database. Setup calls newGame, launches the main menu, shows a DebugScene created by the
 * activity and waits for it. answer clicks a labelled button, then the right or left button of the
 * popup it opens, and idles. Teardown stops GameServerStandIn and calls newGame again.
 */
package com.misator.games.megaflux.scenes.debug;

import static com.misator.games.megaflux.Launch.awaitPopup;
import static com.misator.games.megaflux.Launch.awaitScene;
import static com.misator.games.megaflux.Launch.button;
import static com.misator.games.megaflux.Launch.idle;
import static com.misator.games.megaflux.Launch.newGame;
import static org.junit.Assert.assertEquals;

import com.misator.engine.andengine.entities.popups.Popup;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.Launch;
import com.misator.games.megaflux.catalog.Achievements;
import com.misator.games.megaflux.catalog.PieceType;
import com.misator.games.megaflux.catalog.SessionManager;
import com.misator.games.megaflux.catalog.TutorialManager;
import com.misator.games.megaflux.catalog.TutorialType;
import com.misator.games.megaflux.levels.data.UserData;
import com.misator.games.megaflux.scenes.EndingScene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugSceneTest {

    /**
     * The DebugScene shown in setup, and the target of every button lookup.
     */
    private BaseScene debug;

    @Before
    public void openDebugScene() throws Exception {
        // The debug scene has no opener in the game: it is created and shown as any scene is.
        newGame();
        final BaseScene menu = Launch.start();
        menu.getActivity().createScene(DebugScene.class).show();
        debug = awaitScene(DebugScene.class);
    }

    @After
    public void stopServer() throws Exception {
        com.misator.standin.GameServerStandIn.stop();
        newGame();
    }

    @Test
    public void unlockWorldWritesItsLevelsWithThreeStarsOrWithOneOnTheOtherButton() throws Exception {
        answer("W2", true);
        // Confirming W2 writes levels 1 to 18 as perfected with three stars each: 18 levels and 18
        // × 3 = 54 best stars.
        assertEquals(18, data().getLevelTotalPerfectedChallengeInRange(1, 18));
        assertEquals(18 * 3, data().getLevelTotalBestStarsChallengeInRange(1, 18));

        // W1 with the left button rewrites levels 1 to 8 with one star each. Their stars fall from
        // 24 to 8, and none of them is counted as perfected.
        answer("W1", false);
        assertEquals(8, data().getLevelTotalBestStarsChallengeInRange(1, 8));
        assertEquals(0, data().getLevelTotalPerfectedChallengeInRange(1, 8));
    }

    @Test
    public void unlockAllMarksEveryRewardAndAchievement() throws Exception {
        answer("Unlock all rewards", true);
        // Every PieceType value is counted as earned.
        assertEquals(PieceType.values().length, data().getTotalRewardEarned());

        answer("Unlock all achievements", true);
        assertEquals(Achievements.getAchievementTypes().size(), data().getAchievedCount());
    }

    @Test
    public void resetsClearTutorialsAndProgressButKeepBoughtHints() throws Exception {
        // One tutorial is marked seen first, so the reset has something to clear.
        TutorialManager.getInstance(debug.getActivity()).markTutorialSeen(debug.getActivity(), TutorialType.INTRO);
        answer("Reset tutos", true);
        assertEquals(0, data().getTotalTutorialsSeen());

        // 12 hints left, 5 of them bought.
        final UserData user = data().getUserData();
        user.nbHintsLeft = 12;
        user.nbHintBoughtLeftAfterLastReset = 5;
        data().writeUserData(user);
        // Unlocking W1 gives the reset finished levels to clear.
        answer("W1", true);
        answer("Reset data", true);
        assertEquals(0, data().getLevelTotalFinishedChallenge());
        data().clearCache();
        // After clearing the cache, the database still holds 5 hints: the 5 bought ones, out of
        // the 12 set above.
        assertEquals(5, data().getUserData().nbHintsLeft);
    }

    @Test
    public void testSceneOpensTheEnding() throws Exception {
        // This button opens no popup. It is clicked directly, and the test passes once an
        // EndingScene is shown.
        button(debug, "Test scene").performClick();
        awaitScene(EndingScene.class);
    }

    private SessionManager data() {
        return SessionManager.getInstance(debug.getActivity());
    }

    /** Clicks the labelled button, then the confirmation popup's confirm (right) or other (left) button. */
    private void answer(final String label, final boolean confirm) throws Exception {
        button(debug, label).performClick();
        final Popup popup = awaitPopup(debug);
        (confirm ? popup.getRightButton() : popup.getLeftButton()).performClick();
        // Idling lets the chosen action finish before the caller asserts on the database.
        idle();
    }
}
