/*
 * Drives the play scene under Robolectric with real touch events and reads back its state. Each
 * test launches the activity in setUp and stops it in tearDown. openChallengeLevel creates a
 * PlayScene for a challenge level, waits until it is current and loaded, then closes tutorial
 * popups with Back until input is enabled. tap sends a down and an up event through the activity.
 * idleUntil advances the main looper in 16 ms steps until a condition holds or 60 seconds of
 * wall-clock time pass.
 */
package com.misator.games.megaflux.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;
import android.view.MotionEvent;

import com.misator.games.megaflux.Launch;
import com.misator.games.megaflux.activities.MainActivity;
import com.misator.games.megaflux.board.cell.Tile;
import com.misator.games.megaflux.catalog.SessionManager;
import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.entities.popups.TutorialPopup;
import com.misator.games.megaflux.levels.LevelSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The cast holds only if the scene returned by Launch.start() belongs to a MainActivity.
        activity = (MainActivity) Launch.start().getActivity();
    }

    @After
    public void tearDown() {
        // JUnit runs @After methods even when a test fails, so every test ends with this call.
        Launch.stop();
    }

    @Test
    public void challengeLevelOneIsSolvedAndShowsScoreAndStars() {
        final PlayScene scene = openChallengeLevel(1);

        // Turn every tile of the board to its end side, touching it as the player would.
        for (int col = 0; col < scene.circuitBoard.getColumns(); col++) {
            for (int row = 0; row < scene.circuitBoard.getRows(); row++) {
                final TileEntity cell = scene.circuitBoard.getTile(col, row);
                final Tile tile = cell.getTile();
                // Each tile gets at most four taps: the loop stops once the orientation equals the
                // end side, or after four taps for a tile that never reaches it. A generator is
                // such a tile, since another test shows it does not turn. A tile three turns away
                // takes three taps.
                for (int turns = 0; turns < 4 && !tile.getOrientation().equals(tile.getEndSide()); turns++) {
                    tap(cell.f(30, 30));
                }
            }
        }

        // The win is noticed only as the looper advances, so the test waits for the popup instead
        // of checking right after the last tap.
        idleUntil(() -> scene.levelEndPopup != null && scene.levelEndPopup.isActiveScene());
        final int stars = scene.progress.getStars();
        assertTrue("stars: " + stars, stars >= 1 && stars <= 3);
        assertTrue(scene.progress.getScore() > 0);
        // The score text is read only once finished is set, so the comparison sees the popup's
        // final text.
        idleUntil(() -> scene.levelEndPopup.finished.get());
        assertEquals(String.valueOf(scene.progress.getScore()), scene.levelEndPopup.scoreText.g().toString());
        // The stars the popup reported must also be stored as level 1's best stars in the session
        // database.
        assertEquals(stars, SessionManager.getInstance(activity).getChallengeLevelData(1).bestStars);
    }

    @Test
    public void shortCircuitLosesWithItsReason() {
        final PlayScene scene = openChallengeLevel(1);

        // The board reports a short circuit to its callbacks, the scene's tile event handler.
        activity.d(() -> scene.circuitBoard.showCallbacks());

        // The lose tutorial comes first; once it is closed the lose popup shows.
        idleClosingTutorials(scene, () -> scene.loseGameOverPopup != null && scene.loseGameOverPopup.isActiveScene());
        // The loss records its reason and sets gameOver, and no level-end popup is created
        // alongside the lose popup.
        assertEquals(LoseReason.SHORTCIRCUIT, scene.loseReason);
        assertTrue(scene.gameOver.get());
        assertTrue(scene.levelEndPopup == null);
    }

    @Test
    public void generatorsDoNotTurnInTheFirstChallengeLevel() {
        final PlayScene scene = openChallengeLevel(1);
        final TileEntity generator = scene.circuitBoard.getTile(0, 0);
        // The orientation is kept as a plain Object and compared with equals after the tap.
        final Object side = generator.getTile().getOrientation();

        tap(generator.f(30, 30));

        assertEquals(side, generator.getTile().getOrientation());
        // Zero moves shows that a tap on a generator is not counted as a move.
        assertEquals(0, scene.progress.moves);
    }

    private PlayScene openChallengeLevel(final int index) {
        // initLevel returns the scene itself, which is why it can be chained here. The reload then
        // starts loading the level.
        final PlayScene scene = ((PlayScene) activity.createScene(PlayScene.class)).initLevel(LevelSource.CHALLENGE, index);
        scene.reloadSceneWithWaitingPopup();
        // The level counts as ready once the scene is current, shown, and initStarted has gone
        // back to false.
        idleUntil(() -> activity.getCurrentScene() == scene && scene.isShown() && !scene.initStarted.get());
        // The level's tutorials are closed with Back, then the level starts.
        idleClosingTutorials(scene, () -> scene.inputEnabled);
        return scene;
    }

    private void idleClosingTutorials(final PlayScene scene, final BooleanSupplier condition) {
        idleUntil(() -> {
            // Back is pressed on every poll while a TutorialPopup is in front, so several
            // tutorials in a row each get closed. The condition is checked only after that press.
            if (scene.ay() instanceof TutorialPopup) {
                activity.onBackPressed();
            }
            return condition.getAsBoolean();
        });
    }

    private void tap(final float[] sceneXY) {
        // Down and then up, each followed by 50 ms of looper time, so the scene receives a
        // complete tap.
        for (final int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            activity.t().onSceneTouchEvent(org.andengine.input.a.a_2.a(sceneXY[0], sceneXY[1], action, 0, null));
            idle(50);
        }
    }

    private void idleUntil(final BooleanSupplier condition) {
        // The deadline uses wall-clock time, not looper time: 60000 ms of real time, however much
        // looper time has passed.
        final long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which also ends the loop.
                fail("timed out; current scene " + activity.getCurrentScene());
            }
            idle(16);
        }
    }

    private static void idle(final long millis) {
        // Moves the main looper's clock forward by millis and runs the tasks that become due. The
        // 1 ms real sleep gives background threads a chance to run. An interrupt restores the
        // thread's interrupted flag rather than losing it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(1);
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
