/*
 * Drives the community level screen under Robolectric. Each test seeds levels on GameServerStandIn
 * and rows in the SessionManager database, opens the screen from the menu, and then checks rows,
 * popups, preferences, stored files and ratings. openCommunity marks the three community tutorials
 * as seen and calls enterCommunity; openLevel builds on it to tap a row and wait for the play
 * scene. Every wait goes through idleUntil, which polls a condition while advancing the main
 * looper in 20 ms steps. It fails after 60 seconds of real time and reports the current scene and
 * its texts.
 */
package com.misator.games.megaflux.scenes;

import static com.misator.games.megaflux.Launch.button;
import static com.misator.games.megaflux.Launch.byCallback;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;
import com.misator.engine.andengine.helpers.FileHelper;
import com.misator.games.megaflux.Launch;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.board.cell.Tile;
import com.misator.games.megaflux.catalog.LevelHelper;
import com.misator.games.megaflux.catalog.LevelJsonStorage;
import com.misator.games.megaflux.catalog.PieceType;
import com.misator.games.megaflux.catalog.SessionManager;
import com.misator.games.megaflux.catalog.SortOrder;
import com.misator.games.megaflux.catalog.TutorialType;
import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.entities.popups.TutorialPopup;
import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.levels.data.CommunityLevelData;
import com.misator.standin.GameServerStandIn;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    private SessionManager db;
    private BaseActivity activity;

    @Before
    public void launch() throws Exception {
        // A player with rewards (so Community is enabled): the 4x5 easy size besides 4x4, and 4x4 medium.
        db = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        db.resetAll();
        db.setRewardsEarned(Arrays.asList(PieceType.LEVEL_SIZE_RANDOM_4x5, PieceType.LEVEL_SIZE_RANDOM_4x4_MEDIUM));
        activity = Launch.start().getActivity();
    }

    @After
    public void stopServerAndForgetRewards() {
        // The database singleton outlives the test: leave no reward behind for the next class.
        Launch.resetPlayer();
    }

    @Test
    public void listLoadsWithTheSavedFilterAndOrderFiveToAPage() throws Exception {
        // commit writes synchronously, unlike apply, so the saved order is already in place when
        // the scene reads it.
        prefs().edit().putInt("last_order", SortOrder.NB_PLAYED.ordinal()).commit();
        // Six levels whose third and fourth arguments grow with i; even i gives 4x4 and odd i
        // gives 4x5, both earned sizes.
        for (int i = 1; i <= 6; i++) {
            GameServerStandIn.addLevel("Ann", "Level " + i, i, 10 * i, 0, i % 2 == 0 ? "4x4" : "4x5", i, "{}");
        }
        // Neither of these two levels is among the expected rows: the first differs by its fifth
        // argument (1, as for the medium level in the next test), the second by its 6x6 size.
        GameServerStandIn.addLevel("Bob", "Medium", 0, 99, 1, "4x4", 0, "{}");
        GameServerStandIn.addLevel("Bob", "Too big", 0, 98, 0, "6x6", 0, "{}");
        // Level 6 was won before on this device: its row shows the best time, stars and points.
        final CommunityLevelData played = new CommunityLevelData(6, 850, 75, 2, false, "Ann", "Level 6", 6, 60,
                Difficulty.EASY, new BoardSize(4, 4), 6);
        // Kept locally, so level 6's row can show its own result: 850 and a time of 75 seconds,
        // which reads as 01:15.
        db.updateCommunityLevelData(played);

        final CommunitySelectionScene scene = openCommunity();
        final List<ButtonEntity> rows = awaitRows(scene, "Level 6", "Level 5", "Level 4", "Level 3", "Level 2", "Level 1");
        // containsAll because the played row carries more texts than these, while the unplayed row
        // below must match exactly.
        assertTrue(Launch.texts(rows.get(0)).containsAll(Arrays.asList("Level 6", "by Ann", "01:15", "850", "6", "60")));
        assertEquals(Arrays.asList("Level 5", "by Ann", "5", "50"), Launch.texts(rows.get(1)));
        // Five rows to a page: the fifth row (index 4) lies left of offsetX, so on the first page,
        // and the sixth starts page 2, hence the 2/2 label.
        assertTrue(rows.get(4).ac() < AndEngineConfig.offsetX);
        assertTrue(rows.get(5).ac() >= AndEngineConfig.offsetX);
        assertTrue(Launch.texts(scene).contains(activity.getString(R.string.page_label) + " 2/2"));
        // Touch area 2 is the filter button; with no saved size it shows the all-sizes label.
        assertEquals(activity.getString(R.string.community_allSizes), text(area(scene, 2)));
    }

    @Test
    public void changingOrderSizeOrDifficultyReloadsAndIsRemembered() throws Exception {
        GameServerStandIn.addLevel("Ann", "Liked", 5, 1, 0, "4x4", 2, "{}");
        GameServerStandIn.addLevel("Bob", "Played", 1, 9, 0, "4x5", 1, "{}");
        GameServerStandIn.addLevel("Cid", "Harder", 0, 0, 1, "4x4", 3, "{}");
        final CommunitySelectionScene scene = openCommunity();
        // Harder is absent here because of its fifth argument 1; it only appears once medium is
        // chosen.
        awaitRows(scene, "Liked", "Played");

        // Touch areas in the order the scene registers them: close, info, filter, rating, plays, date.
        area(scene, 4).performClick();
        // Area 4 sorts by plays. Played has 9 against Liked's 1, which reverses the default order
        // led by Liked's rating of 5, and the choice is saved under last_order.
        awaitRows(scene, "Played", "Liked");
        assertEquals(SortOrder.NB_PLAYED.ordinal(), prefs().getInt("last_order", -1));

        area(scene, 2).performClick();
        awaitPopup(scene);
        button(scene.filterPopup, "4x5").performClick();
        // Choosing 4x5 reloads the list with only the 4x5 level and saves the size; the filter
        // button then shows it.
        awaitRows(scene, "Played");
        assertEquals("4x5", prefs().getString("last_size", null));
        assertEquals("4x5", text(area(scene, 2)));

        area(scene, 2).performClick();
        // Medium is picked first and then all sizes, so only the medium level remains, and the
        // order saved earlier is left untouched.
        byCallback(awaitPopup(scene), MediumDifficultyListener.class).performClick();
        button(scene.filterPopup, activity.getString(R.string.community_allSizes)).performClick();
        awaitRows(scene, "Harder");
        assertEquals(Difficulty.MEDIUM.ordinal(), prefs().getInt("last_difficulty", -1));
        assertEquals(SortOrder.NB_PLAYED.ordinal(), prefs().getInt("last_order", -1));
    }

    @Test
    public void withTheServerStoppedTheLocalListShowsWithTheNetworkError() throws Exception {
        // Level 7 is marked as on the device and level 8 is not, so only Kept is expected in the
        // list built without the server.
        final CommunityLevelData kept = new CommunityLevelData(7, "Ann", "Kept", 3, 4, Difficulty.EASY, new BoardSize(4, 4), 1);
        kept.onDevice = true;
        db.updateCommunityLevelData(kept);
        db.updateCommunityLevelData(new CommunityLevelData(8, "Ann", "Not kept", 3, 4, Difficulty.EASY, new BoardSize(4, 4), 2));
        // Stopped: its address stays set, so requests are refused on this machine and go nowhere else.
        final String address = GameServerStandIn.start();
        GameServerStandIn.stop();
        System.setProperty(GameServerStandIn.PROPERTY, address);

        final CommunitySelectionScene scene = openCommunity();
        awaitRows(scene, "Kept");
        // Polled on its own, since the error text can show after the local rows do.
        idleUntil(() -> Launch.texts(scene).contains(activity.getString(R.string.error_network_localLevels)));
    }

    @Test
    public void aTappedLevelIsDownloadedStoredAndOpensInPlay() throws Exception {
        // A bundled level serves as the body, so the downloaded level is one the play scene can
        // actually load.
        final String json = asset("levels/solo/level-01.json");
        final int id = GameServerStandIn.addLevel("Ann", "First flux", 0, 0, 0, "4x4", 1, json);
        final PlayScene play = openLevel(id, "First flux");

        assertEquals(LevelSource.COMMUNITY, play.levelCategory);
        assertEquals(id, play.levelIndex);
        // The stored copy is gzip-compressed; unpacked, it must equal the JSON the server held,
        // byte for byte.
        assertEquals(json, gunzip(levelFile(id)));
        assertTrue(db.getCommunityLevelData(id).onDevice);
    }

    @Test
    public void aWonCommunityLevelIsRatedAndTheRatingReachesServerAndDatabase() throws Exception {
        final int id = GameServerStandIn.addLevel("Ann", "First flux", 4, 2, 0, "4x4", 1, asset("levels/solo/level-01.json"));
        final PlayScene play = openLevel(id, "First flux");
        win(play);
        // The rating buttons are only used once finished is set.
        idleUntil(() -> play.levelEndPopup.finished.get());

        // Thumbs down, changed to thumbs up, then "view" hides the popup.
        byCallback(play.levelEndPopup, ToggleDirectionNegListener.class).performClick();
        byCallback(play.levelEndPopup, ToggleDirectionOneListener.class).performClick();
        byCallback(play.levelEndPopup, ViewClickListener.class).performClick();

        // The server began at rating 4 with 2 plays. Only the final thumbs up counts, adding one
        // to each to give {5, 3}, so the earlier thumbs down left no trace.
        idleUntil(() -> Arrays.equals(new int[] {5, 3}, GameServerStandIn.ratings(id)));
        // Sent ratings stop being pending; only then is the stored copy checked for the server's
        // figures and the player's own vote of 1.
        idleUntil(() -> db.getCommunityLevelDataWithPendingRatings().isEmpty());
        final CommunityLevelData stored = db.getCommunityLevelData(id);
        assertEquals(1, stored.userRating);
        assertEquals(5, stored.rating);
        assertEquals(3, stored.nbPlayed);
    }

    @Test
    public void aRatingReachesTheServerWhenTheLevelEndPopupIsClosed() throws Exception {
        final int id = GameServerStandIn.addLevel("Ann", "First flux", 4, 2, 0, "4x4", 1, asset("levels/solo/level-01.json"));
        final PlayScene play = openLevel(id, "First flux");
        win(play);
        idleUntil(() -> play.levelEndPopup.finished.get());

        byCallback(play.levelEndPopup, ToggleDirectionOneListener.class).performClick();
        // The popup is left through this listener rather than view, and the vote must still reach
        // the server as {5, 3}.
        byCallback(play.levelEndPopup, ShareLevelClickListener.class).performClick();
        idleUntil(() -> Arrays.equals(new int[] {5, 3}, GameServerStandIn.ratings(id)));
    }

    @Test
    public void aLevelTheServerNoLongerHasIsNotStoredAndTheListStays() throws Exception {
        GameServerStandIn.addLevel("Ann", "Gone", 0, 0, 0, "4x4", 1, "{}");
        final CommunitySelectionScene scene = openCommunity();
        final ButtonEntity row = awaitRows(scene, "Gone").get(0);
        // Restarting the server empties its list, so the tapped row names a level it no longer
        // has.
        GameServerStandIn.stop();
        GameServerStandIn.start();

        // The refused download closes the waiting popup and leaves the list as it was.
        row.performClick();
        // First wait until the waiting popup is shown, then until it closes; polling only for
        // closed could pass before it ever opened.
        idleUntil(() -> scene.ay() == scene.waitingPopup);
        idleUntil(() -> !scene.waitingPopup.isActiveScene());
        assertFalse(levelFile(1).exists());
        assertTrue(activity.getCurrentScene() == scene);
        awaitRows(scene, "Gone");
    }

    @Test
    public void pendingRatingsAreSentWhenTheSceneShowsAndFoldedIntoTheDatabase() throws Exception {
        // A vote of -1 plus one play, waiting to be sent: from rating 4 and 2 plays the server
        // ends at {3, 3}.
        final int id = GameServerStandIn.addLevel("Ann", "Disliked", 4, 2, 0, "4x4", 1, "{}");
        final CommunityLevelData pending = new CommunityLevelData(id, "Ann", "Disliked", 4, 2, Difficulty.EASY, new BoardSize(4, 4), 1);
        pending.userRating = -1;
        pending.ratingToSubmit = -1;
        pending.nbPlayedToSubmit = 1;
        db.updateCommunityLevelData(pending);

        openCommunity();
        idleUntil(() -> Arrays.equals(new int[] {3, 3}, GameServerStandIn.ratings(id)));
        idleUntil(() -> db.getCommunityLevelDataWithPendingRatings().isEmpty());
        final CommunityLevelData stored = db.getCommunityLevelData(id);
        // Once sent, the stored copy takes the server's new rating and play count.
        assertEquals(3, stored.rating);
        assertEquals(3, stored.nbPlayed);
    }

    @Test
    public void aLongPressRemovesTheLocalCopyOnlyAfterConfirmation() throws Exception {
        final String json = asset("levels/solo/level-01.json");
        final int id = GameServerStandIn.addLevel("Ann", "Stored", 0, 0, 0, "4x4", 1, json);
        final CommunityLevelData stored = new CommunityLevelData(id, "Ann", "Stored", 0, 0, Difficulty.EASY, new BoardSize(4, 4), 1);
        stored.onDevice = true;
        db.updateCommunityLevelData(stored);
        // The file is written with the same storage call the game uses, so the row reads as a real
        // local copy.
        LevelJsonStorage.writeToFile(json, levelFile(id), true);

        final CommunitySelectionScene scene = openCommunity();
        awaitRows(scene, "Stored").get(0).performLongClick();
        assertTrue(Launch.texts(awaitPopup(scene)).contains(activity.getString(R.string.remove_level_content)));
        ((GenericConfirmationPopup) scene.ay()).getLeftButton().performClick();
        // The left button cancels: after half a second the file and the onDevice flag must both
        // still be there.
        idle(500);
        assertTrue(levelFile(id).exists());
        assertTrue(db.getCommunityLevelData(id).onDevice);

        awaitRows(scene, "Stored").get(0).performLongClick();
        ((GenericConfirmationPopup) awaitPopup(scene)).getRightButton().performClick();
        // The right button confirms. Removal deletes the file and clears onDevice, yet the row
        // stays listed because the server still has the level.
        idleUntil(() -> !levelFile(id).exists());
        idleUntil(() -> !db.getCommunityLevelData(id).onDevice);
        awaitRows(scene, "Stored");
    }

    @Test
    public void aNewPlayersFirstVisitsShowTheTutorialsAndClosingThemLeavesTheListShown() throws Exception {
        GameServerStandIn.addLevel("Ann", "Listed", 0, 0, 0, "4x4", 1, "{}");
        // Closed on its first page, the tutorial leaves two pages unseen: the second visit shows it again.
        for (final boolean withBack : new boolean[] {false, true}) {
            final CommunitySelectionScene scene = enterCommunity();
            idleUntil(() -> scene.ay() instanceof TutorialPopup && scene.ay().X());
            idle(1000);
            if (withBack) {
                activity.onBackPressed();
            } else {
                // The tutorial's buttons in the order it registers them: close, back, next, validate.
                Launch.tap(area(scene.ay(), 0));
            }
            awaitRows(scene, "Listed");
            idle(1000);
            // Once the tutorial is gone, no popup may stay over the list.
            assertEquals(null, scene.ay());
            // This button leads back to the main menu, so the next pass enters the screen the way
            // a player would.
            Launch.tap(byCallback(scene, RefreshClickListener.class));
            Launch.awaitScene(MainScene.class);
        }
    }

    private CommunitySelectionScene openCommunity() {
        // All three community tutorials are marked as seen, so no tutorial popup covers the list
        // in the other tests.
        for (final TutorialType type : new TutorialType[] {TutorialType.COMMUNITY_INTRO, TutorialType.COMMUNITY_DIFFICULTY,
                TutorialType.COMMUNITY_STORAGE}) {
            db.setTutorialSeen(type);
        }
        return enterCommunity();
    }

    private CommunitySelectionScene enterCommunity() {
        final ButtonEntity community = button(activity.getCurrentScene(), activity.getString(R.string.mode_community_btn));
        assertFalse(community.isDisabled());
        community.performClick();
        // The click only starts the change of scene, so the wait needs the scene to be both
        // current and shown.
        idleUntil(() -> activity.getCurrentScene() instanceof CommunitySelectionScene && activity.getCurrentScene().isShown());
        return (CommunitySelectionScene) activity.getCurrentScene();
    }

    private PlayScene openLevel(final int id, final String title) {
        final CommunitySelectionScene scene = openCommunity();
        awaitRows(scene, title).get(0).performClick();
        // The wait also needs inputEnabled, because win sends touches that would be lost before it
        // is set.
        idleUntil(() -> activity.getCurrentScene() instanceof PlayScene && activity.getCurrentScene().isShown()
                && ((PlayScene) activity.getCurrentScene()).inputEnabled);
        return (PlayScene) activity.getCurrentScene();
    }

    /** Turns every tile to its end side, touching it as the player would, until the level-end popup shows. */
    private void win(final PlayScene scene) {
        // Each cell gets at most four touches, one full turn, before the loop moves on. Every
        // touch is a down and then an up at the point from cell.f(30, 30), with 50 ms of looper
        // time after each.
        for (int col = 0; col < scene.circuitBoard.getColumns(); col++) {
            for (int row = 0; row < scene.circuitBoard.getRows(); row++) {
                final TileEntity cell = scene.circuitBoard.getTile(col, row);
                final Tile tile = cell.getTile();
                for (int turns = 0; turns < 4 && !tile.getOrientation().equals(tile.getEndSide()); turns++) {
                    final float[] xy = cell.f(30, 30);
                    for (final int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                        activity.t().onSceneTouchEvent(org.andengine.input.a.a_2.a(xy[0], xy[1], action, 0, null));
                        idle(50);
                    }
                }
            }
        }
        // The wait ends once the level-end popup exists and is the active scene.
        idleUntil(() -> scene.levelEndPopup != null && scene.levelEndPopup.isActiveScene());
    }

    /** The popup shown over the scene, once its buttons take touches. */
    private static org.andengine.c.d.f awaitPopup(final CommunitySelectionScene scene) {
        // It checks nothing itself: it assumes one second of looper time is enough for the popup
        // to open.
        idle(1000);
        return scene.ay();
    }

    /** The level rows, once they show exactly these titles in this order. */
    private List<ButtonEntity> awaitRows(final CommunitySelectionScene scene, final String... titles) {
        // The list is cleared on every poll, so it always holds the last attempt's rows.
        final List<ButtonEntity> rows = new ArrayList<ButtonEntity>();
        idleUntil(() -> {
            rows.clear();
            final List<String> shown = new ArrayList<String>();
            for (final Object area : scene.aA()) {
                final List<String> texts = Launch.texts((org.andengine.c.a_2) area);
                // A row is a ButtonEntity whose second text starts with "by "; its first text is
                // the title.
                if (area instanceof ButtonEntity && texts.size() > 1 && texts.get(1).startsWith("by ")) {
                    rows.add((ButtonEntity) area);
                    shown.add(texts.get(0));
                }
            }
            // The waiting popup must also be gone, so that rows from a load still under way don't
            // end the wait.
            return shown.equals(Arrays.asList(titles)) && !scene.waitingPopup.isActiveScene();
        });
        return rows;
    }

    private static ButtonEntity area(final org.andengine.c.d.f scene, final int index) {
        return (ButtonEntity) scene.aA().get(index);
    }

    private static String text(final ButtonEntity button) {
        // Returns null for a button without text.
        return button.getText() == null ? null : String.valueOf(button.getText().g());
    }

    private SharedPreferences prefs() {
        // The file name and the keys last_order, last_size and last_difficulty read here are the
        // ones the screen saves its filter to, as the assertions show.
        return RuntimeEnvironment.getApplication().getSharedPreferences("community_pref", Context.MODE_PRIVATE);
    }

    private static File levelFile(final int id) {
        // The same path the game builds for a community level of this id, in the community assets
        // folder.
        return FileHelper.getWritableFile(RuntimeEnvironment.getApplication(),
                LevelHelper.buildLevelFileName(LevelSource.COMMUNITY, id, false), LevelSource.COMMUNITY.getAssets());
    }

    private static String asset(final String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String gunzip(final File file) throws Exception {
        try (InputStream in = new GZIPInputStream(new FileInputStream(file))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void idleUntil(final BooleanSupplier condition) {
        // The 60 seconds are real time, not looper time, so a condition that never holds still
        // ends the test.
        final long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; current scene " + activity.getCurrentScene() + " texts "
                        + (activity.getCurrentScene() == null ? null : Launch.texts(activity.getCurrentScene())));
            }
            idle(20);
        }
    }

    private static void idle(final long millis) {
        // Advances the main looper's clock by the given time, then sleeps 2 ms of real time so
        // other threads, such as server requests, get a turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(2);
        } catch (final InterruptedException e) {
            // Restores the interrupt flag rather than losing it.
            Thread.currentThread().interrupt();
        }
    }
}
