/*
 * Robolectric tests that play levels in PlayScene from start to end. Each test opens a challenge,
 * editor or random level, solves it by tapping tiles, and checks popups, saved player data and
 * scene fields. Every step goes through Launch.tap, await and idle, which wait out the game's
 * asynchronous scene and popup changes. Tutorials that appear along the way are closed with Back
 * inside those waits. HUD and popup buttons have no text, so they are found by reflection on the
 * type of their click listener. tearDown resets the player before stopping, because tests write
 * progress through SessionManager.
 */
package com.misator.games.megaflux.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.PagedScrollEntity;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.GameConfig;
import com.misator.games.megaflux.Launch;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.board.cell.Tile;
import com.misator.games.megaflux.catalog.GameDatabase;
import com.misator.games.megaflux.catalog.LevelHelper;
import com.misator.games.megaflux.catalog.PieceType;
import com.misator.games.megaflux.catalog.SessionManager;
import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.entities.popups.TutorialPopup;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.data.LevelData;
import com.misator.games.megaflux.levels.data.RandomModeData;
import com.misator.games.megaflux.levels.data.UserData;
import com.purplebrain.giftiz.sdk.util.OfflineMissionStore;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayFlowTest {

    /**
     * The menu's activity, used to create scenes, send Back, and read strings and player data.
     */
    private BaseActivity activity;
    private BaseScene menu;

    @Before
    public void setUp() throws Exception {
        menu = Launch.start();
        activity = menu.getActivity();
    }

    @After
    public void tearDown() {
        // Player data written by a test is reset before the app stops, so the next start begins
        // from a new player.
        Launch.resetPlayer();
        Launch.stop();
    }

    @Test
    public void pauseResumeRetryAndQuitToTheMenu() throws Exception {
        final PlayScene scene = openChallengeLevel(1);

        // Pause, then resume.
        Launch.tap(buttonWith(scene, PauseButtonListener.class));
        // Polls until the pause popup exists and matches the scene's ay(); only then is paused
        // expected to be set.
        Launch.await(() -> scene.pausePopup != null && scene.ay() == scene.pausePopup);
        assertTrue(scene.paused.get());
        assertTrue(Launch.shows(scene, R.string.pause_label));
        Launch.tap(buttonWith(scene.pausePopup, PauseResumeListener.class));
        Launch.await(() -> scene.ay() == null && !scene.paused.get());
        // After resuming, input must be enabled again, not just the popup gone.
        assertTrue(scene.inputEnabled);

        // A move, then pause, retry and confirm: the level starts again.
        final TileEntity cell = scene.circuitBoard.getTile(1, 0);
        // One tap on tile (1,0) counts as one move; the count is read before the retry so the
        // reset can be compared against it.
        Launch.tap(cell);
        final int moves = scene.progress.moves;
        Launch.tap(buttonWith(scene, PauseButtonListener.class));
        Launch.await(() -> scene.ay() == scene.pausePopup);
        Launch.tap(buttonWith(scene.pausePopup, RetryListener.class));
        Launch.await(() -> scene.ay() instanceof GenericConfirmationPopup);
        assertTrue(Launch.shows(scene, R.string.popup_confirmation_restartlevel_title));
        // The confirmation's right (validate) button confirms; its listener is named the other way round.
        Launch.tap(buttonWith(scene.ay(), Class.forName("com.misator.engine.andengine.entities.popups.CancelButtonListener")));
        // The retry reruns level init; waiting until initStarted clears, input is back and ay() is
        // null shows the restart has finished.
        awaitClosingTutorials(scene, () -> !scene.initStarted.get() && scene.inputEnabled && scene.ay() == null);
        assertEquals(1, moves);
        // One move before and zero after shows that the retry rebuilt the progress instead of
        // keeping it.
        assertEquals(0, scene.progress.moves);

        // The HUD takes touches again after the restart; the pause popup's close button quits to the menu.
        Launch.tap(buttonWith(scene, PauseButtonListener.class));
        Launch.await(() -> scene.ay() == scene.pausePopup);
        Launch.tap(buttonWith(scene.pausePopup, PauseCloseListener.class));
        // This call returning is the check that the close button led back to MainScene.
        Launch.awaitScene(MainScene.class);
    }

    @Test
    public void nextOpensLevelTwo() throws Exception {
        final PlayScene scene = openChallengeLevel(1);
        solveByTurningTiles(scene);
        // The end popup must exist, have its finished flag set and match ay() before its buttons
        // are used.
        awaitClosingTutorials(scene, () -> scene.levelEndPopup != null && scene.levelEndPopup.finished.get()
                && scene.ay() == scene.levelEndPopup);

        final ButtonEntity next = buttonWith(scene.levelEndPopup, NextGameMenuListener.class);
        assertFalse(next.isDisabled());
        // The level object is kept so that, after Next, the check can confirm a different object
        // was loaded into the same scene.
        final Object levelOne = scene.level;
        // Buttons take touches again a moment after a popup shows.
        Launch.idle(1000);
        Launch.tap(next);
        // Next reloads in place: the same PlayScene moves to levelIndex 2, finishes init and takes
        // input again.
        awaitClosingTutorials(scene, () -> scene.levelIndex == 2 && !scene.initStarted.get() && scene.inputEnabled);
        assertNotSame(levelOne, scene.level);
        // gameOver is cleared again, so the new level is playable.
        assertFalse(scene.gameOver.get());
    }

    @Test
    public void winningTheLastShippedLevelReportsTheMissionAndDisablesBothNexts() throws Exception {
        final PlayScene scene = openChallengeLevel(3);
        // The mission must not be marked before the win, or the later check would prove nothing.
        assertFalse(OfflineMissionStore.isMissionComplete(activity));
        solveByTurningTiles(scene);
        awaitClosingTutorials(scene, () -> scene.levelEndPopup != null && scene.levelEndPopup.finished.get()
                && scene.ay() == scene.levelEndPopup);

        // Offline, the Giftiz mission is kept until it can be sent.
        assertTrue(OfflineMissionStore.isMissionComplete(activity));
        // Level 3 is the last shipped, so the popup's Next is disabled.
        assertTrue(buttonWith(scene.levelEndPopup, NextGameMenuListener.class).isDisabled());

        // View leaves the popup for the solved board: the HUD's Next does not load level 4 either.
        Launch.idle(1000);
        Launch.tap(buttonWith(scene.levelEndPopup, ViewClickListener.class));
        Launch.idle(1000);
        final ButtonEntity next = buttonWith(scene, NextButtonListener.class);
        assertTrue(next.X() && next.isDisabled());
        // Tapping the disabled HUD Next must leave levelIndex at 3 and start no reload, which
        // initStarted staying false shows.
        Launch.tap(next);
        assertEquals(3, scene.levelIndex);
        assertFalse(scene.initStarted.get());
    }

    @Test
    public void aFreePlayerWithEveryLevelFinishedGetsNoNext() throws Exception {
        // With 55 challenge levels recorded, winning level 1 leaves a free player no Next on the
        // end popup.
        SessionManager.getInstance(activity).unlockChallengeLevels(55, 1);
        final PlayScene scene = openChallengeLevel(1);
        solveByTurningTiles(scene);
        awaitClosingTutorials(scene, () -> scene.levelEndPopup != null && scene.levelEndPopup.finished.get());
        assertTrue(buttonWith(scene.levelEndPopup, NextGameMenuListener.class).isDisabled());
    }

    @Test
    public void aLevelThatUnlocksRewardsShowsAndSavesThem() throws Exception {
        final GameDatabase db = SessionManager.getInstance(activity);
        // The reward total is read before the win so that the saved increase can be checked.
        final int before = db.getTotalRewardEarned();
        final PlayScene scene = openChallengeLevel(1);
        solveByTurningTiles(scene);
        // The rewards tutorial shows over the popup first.
        awaitClosingTutorials(scene, () -> scene.levelEndPopup != null && scene.levelEndPopup.finished.get()
                && scene.ay() == scene.levelEndPopup);

        assertTrue(db.getTotalRewardEarned() > before);
        // The number of rewards the popup lists fills the popup_end_rewards format, and that
        // formatted line must appear among the popup's texts.
        final int shownRewards = scene.levelEndPopup.drainRewardList().size();
        assertTrue(shownRewards > 1);
        final String shown = MessageFormat.format(activity.getString(R.string.popup_end_rewards), shownRewards);
        // The popup's texts are passed as the failure message, so a failure shows what the popup
        // actually held.
        assertTrue(Launch.texts(scene.levelEndPopup).toString(), Launch.texts(scene.levelEndPopup).contains(shown));
    }

    @Test
    public void aHintIsSpentAndWithNoneLeftTheShopIsOffered() throws Exception {
        // A new player has none: two, as earned from achievements.
        setHintsLeft(2);
        final PlayScene scene = openChallengeLevel(1);
        final ButtonEntity hint = buttonWith(scene, HintButtonListener.class);
        // Matches the count written by setHintsLeft just above.
        final int left = 2;
        assertEquals(String.valueOf(left), hint.getText().g().toString());

        Launch.tap(hint);
        // One tap spends one saved hint, the label follows the new count, and a non-empty
        // tileHintSprites shows the hint was drawn.
        assertEquals(left - 1, scene.sessionManager.getUserData().nbHintsLeft);
        assertEquals(String.valueOf(left - 1), hint.getText().g().toString());
        assertFalse(scene.tileHintSprites.isEmpty());

        // Once the hint has faded, with no hint left the shop shows instead.
        setHintsLeft(0);
        // The next tap waits until contextualHelpPending clears.
        Launch.await(() -> !scene.contextualHelpPending.get());
        // With zero saved hints, the tap opens a popup offering the store, and the saved count
        // stays at 0.
        Launch.tap(hint);
        Launch.await(() -> scene.ay() != null);
        assertTrue(Launch.shows(scene, R.string.store_btn));
        assertEquals(0, scene.sessionManager.getUserData().nbHintsLeft);
    }

    @Test
    public void theSpeedToggleSpeedsTheFluxUpAndDown() throws Exception {
        final PlayScene scene = openChallengeLevel(1);
        final ButtonEntity toggle = buttonWith(scene, ToggleButtonListener.class);
        // The boost starts off, and each tap of the toggle flips it.
        assertFalse(scene.fluxUpdater.isSpeedBoost());
        Launch.tap(toggle);
        assertTrue(scene.fluxUpdater.isSpeedBoost());
        Launch.tap(toggle);
        assertFalse(scene.fluxUpdater.isSpeedBoost());
    }

    @Test
    public void theHelpPopupPausesAndClosingItResumes() throws Exception {
        final PlayScene scene = openChallengeLevel(1);
        Launch.tap(buttonWith(scene, HelpButtonListener.class));
        Launch.await(() -> scene.helpPopup != null && scene.ay() == scene.helpPopup);
        // Opening help both pauses the game and sets contextualHelpShown.
        assertTrue(scene.paused.get());
        assertTrue(scene.contextualHelpShown);

        // Back closes the help popup; the scene must then be unpaused with nothing open.
        activity.onBackPressed();
        Launch.await(() -> scene.ay() == null && !scene.paused.get());
    }

    @Test
    public void aNegafluxRoutedByTurningLosesWithItsReasonAndTutorial() throws Exception {
        // The negaflux tutorial's board, its pipe turned away, saved in the player's editor.
        final Board level = LevelHelper.loadLevel(LevelSource.TUTORIALS, 26);
        level.tileAt(1, 1).setStartSide(Direction.RIGHT);
        LevelHelper.saveLevel(level, LevelSource.EDITOR, 0);
        // Both the board and its metadata go into editor slot 0, where openLevel reads them from
        // LevelSource.EDITOR.
        LevelHelper.saveLevelMetadata(level.metadata, LevelSource.EDITOR, 0);
        final PlayScene scene = openLevel(LevelSource.EDITOR, 0);
        // Turned back, the pipe takes the virus generator's flux into the clean processor.
        solveByTurningTiles(scene);

        // A one-element array lets the lambda record a result, since a lambda can only capture
        // effectively final locals.
        final boolean[] tutorial = {false};
        Launch.await(() -> {
            if (scene.ay() instanceof TutorialPopup) {
                // With |=, the flag stays true once any tutorial showed the negaflux lose text;
                // every tutorial is closed with Back either way.
                tutorial[0] |= Launch.shows(scene, R.string.tutorial_lose_negaflux_content);
                activity.onBackPressed();
            }
            // The wait ends once the lose popup is the active scene.
            return scene.loseGameOverPopup != null && scene.loseGameOverPopup.isActiveScene();
        });
        assertTrue(tutorial[0]);
        // Both the stored lose reason and the popup text must name the negaflux.
        assertEquals(LoseReason.NEGAFLUX, scene.loseReason);
        assertTrue(Launch.shows(scene, R.string.lose_negaflux_popup_content));
    }

    @Test
    public void aRandomLevelIsPlayedToItsEndAndTheRelaxTotalsGrow() throws Exception {
        final GameDatabase db = SessionManager.getInstance(activity);
        db.setAllRewardsEarned();
        // The relax totals are read before the game, so they can be compared afterwards.
        final RandomModeData before = db.getRandomModeData();
        final PlayScene scene = openRelax4x4();
        assertEquals(LevelSource.RANDOM, scene.levelCategory);
        // The 4x4 relax button gives a RANDOM level with 4 columns at EASY difficulty.
        assertEquals(4, scene.circuitBoard.getColumns());
        assertEquals(Difficulty.EASY, scene.difficulty);

        solveByTurningTiles(scene);
        Launch.await(() -> scene.levelEndPopup != null && scene.levelEndPopup.finished.get());
        final RandomModeData after = db.getRandomModeData();
        // A win adds one finished level and adds this game's score and stars to the saved totals.
        assertEquals(before.nbLevelFinished + 1, after.nbLevelFinished);
        assertEquals(before.totalScore + scene.progress.getScore(), after.totalScore);
        assertEquals(before.totalStars + scene.progress.getStars(), after.totalStars);
    }

    @Test
    public void theRelaxWinThatEarnsTheLastEasySizeShowsItsEndingThenTheRelaxPopup() throws Exception {
        // Every easy size but 4x5, which a 4x4 win earns.
        SessionManager.getInstance(activity).setRewardsEarned(EnumSet.range(PieceType.LEVEL_SIZE_RANDOM_4x6, PieceType.LEVEL_SIZE_RANDOM_8x10));
        final PlayScene scene = openRelax4x4();
        solveByTurningTiles(scene);
        awaitClosingTutorials(scene, () -> scene.levelEndPopup != null && scene.levelEndPopup.finished.get()
                && scene.ay() == scene.levelEndPopup);

        Launch.idle(1000);
        // Here View leads to EndingScene, whereas after challenge level 3 it leaves the solved
        // board in place.
        Launch.tap(buttonWith(scene.levelEndPopup, ViewClickListener.class));
        final BaseScene ending = Launch.awaitScene(EndingScene.class);
        // Three captions fade in one after another, then the continue button shows.
        Launch.idle(8000);
        assertTrue(Launch.shows(ending, R.string.popup_endgame_relaxEasy_content_3));
        // The ending scene's first entry in aA() is tapped as its continue button.
        Launch.tap((ButtonEntity) ending.aA().get(0));
        final MainScene main = (MainScene) Launch.awaitScene(MainScene.class);
        Launch.idle();
        // Back at the menu, the relax difficulty popup is shown again.
        assertSame(main.difficultyPopup, main.ay());
    }

    @Test
    public void firstFinishesOfTheLastBossAndOfTheLastLevelSetTheirFlags() throws Exception {
        final GameDatabase db = SessionManager.getInstance(activity);
        // Levels 1 to 54 finished but boss level 49.
        db.unlockChallengeLevels(54, 1);
        // A fresh LevelData for level 49 overwrites its saved entry.
        db.updateChallengeLevelData(new LevelData(49));
        final PlayScene scene = openChallengeLevel(3);
        // Only levels 1 to 3 are shipped: level 3's board is finished as level 49, then as level 55.
        finishAs(scene, 49);
        // Finishing as 49 gives the BOSS ending; allLevelsFinished stays false because level 55 is
        // not done yet.
        assertEquals(EndingKind.BOSS, scene.ending);
        assertFalse(db.getUserData().allLevelsFinished);
        finishAs(scene, 55);
        assertEquals(EndingKind.LVL55, scene.ending);
        db.clearCache();
        assertTrue(db.getUserData().allBossFinished);
        assertTrue(db.getUserData().allLevelsFinished);
    }

    @Test
    public void relaxBoardsWithARadioEmitterRunAndAreWonWithHighGraphics() throws Exception {
        // The test relies on GameConfig.scaleEnabled being on.
        assertTrue(GameConfig.scaleEnabled);
        // Three random sizes are tried; for each, loading repeats until a board holds a radio
        // emitter, so the number of loads per size is not bounded here.
        for (final BoardSize size : new BoardSize[] {new BoardSize(4, 4), new BoardSize(4, 6), new BoardSize(5, 5)}) {
            // Boards are random: load them until one holds a radio emitter, whose flux reaches its receivers.
            PlayScene scene;
            do {
                scene = ((PlayScene) activity.createScene(PlayScene.class)).initLevel(LevelSource.RANDOM, size, Difficulty.EASY);
                scene.reloadSceneWithWaitingPopup();
                // scene is reassigned on each pass, so a final copy is what the lambda captures;
                // solved below serves the same purpose.
                final PlayScene loading = scene;
                awaitClosingTutorials(scene, () -> activity.getCurrentScene() == loading && !loading.initStarted.get() && loading.inputEnabled);
            } while (scene.circuitBoard.getTiles().stream().noneMatch(tile -> ((Tile) tile).isRadioEmitter()));
            // Five seconds of idle let the loaded board run before it is solved.
            Launch.idle(5000);
            solveByTurningTiles(scene);
            final PlayScene solved = scene;
            Launch.await(() -> solved.levelEndPopup != null && solved.levelEndPopup.finished.get());
            Launch.idle(3000);
        }
    }

    @Test
    public void theWorldsListOpensLevelOneOnlyAndPagesMove() throws Exception {
        Launch.tap(Launch.button(menu, R.string.mode_challenge_btn));
        WorldsScene worlds = (WorldsScene) Launch.awaitScene(WorldsScene.class);
        final List<ButtonEntity> levels = buttonsWith(worlds, PlayChallengeListener.class);
        // The mystery level of a locked world has no button.
        assertEquals(9, levels.size());
        // Only the first level button takes touches for a new player; the other eight are
        // disabled.
        assertFalse(levels.get(0).isDisabled());
        for (final ButtonEntity level : levels.subList(1, levels.size())) {
            assertTrue(level.isDisabled());
        }
        // A new player gets no PopupDeclineListener button, which below serves as the next-page
        // arrow.
        assertTrue(buttonsWith(worlds, PopupDeclineListener.class).isEmpty());

        // The close button leaves to the menu. Nine levels finished show world 2: the next arrow turns the page,
        // the previous one turns it back.
        SessionManager.getInstance(activity).unlockChallengeLevels(9, 1);
        // Leaving and reopening the worlds scene rebuilds it from the nine recorded levels.
        Launch.tap(buttonWith(worlds, WorldsBackListener.class));
        Launch.tap(Launch.button(Launch.awaitScene(MainScene.class), R.string.mode_challenge_btn));
        worlds = (WorldsScene) Launch.awaitScene(WorldsScene.class);
        // The paged scroller is taken from aA(), and its private currentPage is read by
        // reflection.
        final Object pages = worlds.aA().stream().filter(PagedScrollEntity.class::isInstance).findFirst().get();
        Launch.tap(buttonWith(worlds, PopupDeclineListener.class));
        Launch.await(() -> field(pages, "currentPage").equals(2));
        // The idle lets the first page turn settle before turning back.
        Launch.idle(1000);
        Launch.tap(buttonWith(worlds, PopupAcceptListener.class));
        Launch.await(() -> field(pages, "currentPage").equals(1));
    }

    /**
     * Writes the hint count straight into saved user data, before any scene reads it.
     */
    private void setHintsLeft(final int hints) {
        final GameDatabase db = SessionManager.getInstance(activity);
        final UserData user = db.getUserData();
        user.nbHintsLeft = hints;
        db.writeUserData(user);
    }

    private PlayScene openChallengeLevel(final int index) throws InterruptedException {
        return openLevel(LevelSource.CHALLENGE, index);
    }

    private PlayScene openLevel(final LevelSource source, final int index) throws InterruptedException {
        // initLevel sets up the new scene for the given source and index, and
        // reloadSceneWithWaitingPopup loads it.
        final PlayScene scene = ((PlayScene) activity.createScene(PlayScene.class)).initLevel(source, index);
        scene.reloadSceneWithWaitingPopup();
        // Waits until this scene is current, shown and done with init, then closes tutorials until
        // input is enabled, then idles one second.
        Launch.await(() -> activity.getCurrentScene() == scene && scene.isShown() && !scene.initStarted.get());
        awaitClosingTutorials(scene, () -> scene.inputEnabled);
        Launch.idle(1000);
        return scene;
    }

    private PlayScene openRelax4x4() throws InterruptedException {
        Launch.tap(Launch.button(menu, R.string.mode_casual_btn));
        Launch.await(() -> menu.ay() == ((MainScene) menu).difficultyPopup);
        // The 4x4 size is found by its text, unlike HUD buttons, which are found by listener type.
        Launch.tap(Launch.button(((MainScene) menu).difficultyPopup, "4x4"));
        final PlayScene scene = (PlayScene) Launch.awaitScene(PlayScene.class);
        awaitClosingTutorials(scene, () -> !scene.initStarted.get() && scene.inputEnabled);
        return scene;
    }

    private static void finishAs(final PlayScene scene, final int level) {
        // Points the scene at another level index and that level's saved data without loading a
        // new board, then calls finishLevel. The current board's win is therefore recorded as that
        // level.
        scene.levelIndex = level;
        scene.levelData = scene.sessionManager.getChallengeLevelData(level);
        scene.progress.finishLevel();
    }

    /** The level's tutorials are closed with Back as they show. */
    private void awaitClosingTutorials(final PlayScene scene, final BooleanSupplier condition) throws InterruptedException {
        Launch.await(() -> {
            // This check runs on every poll, so each tutorial in a row is closed before the
            // condition can turn true.
            if (scene.ay() instanceof TutorialPopup) {
                activity.onBackPressed();
            }
            return condition.getAsBoolean();
        });
    }

    /** Turns every tile to its end side, touching it as the player would. */
    private static void solveByTurningTiles(final PlayScene scene) {
        for (int col = 0; col < scene.circuitBoard.getColumns(); col++) {
            for (int row = 0; row < scene.circuitBoard.getRows(); row++) {
                final TileEntity cell = scene.circuitBoard.getTile(col, row);
                final Tile tile = cell.getTile();
                // Four taps at most per tile, so a tile that never reaches its end side cannot
                // loop forever; a tile already at its end side gets no tap.
                for (int turns = 0; turns < 4 && !tile.getOrientation().equals(tile.getEndSide()); turns++) {
                    Launch.tap(cell);
                }
            }
        }
    }

    /** The scene's touchable button whose click goes to a listener of the type (HUD and popup buttons have no text). */
    private static ButtonEntity buttonWith(final org.andengine.c.d.f scene, final Class<?> listener) {
        final List<ButtonEntity> buttons = buttonsWith(scene, listener);
        // A missing button fails the test with an AssertionError naming the listener and the
        // scene.
        if (buttons.isEmpty()) {
            throw new AssertionError("no button for " + listener.getSimpleName() + " in " + scene);
        }
        return buttons.get(0);
    }

    private static List<ButtonEntity> buttonsWith(final org.andengine.c.d.f scene, final Class<?> listener) {
        final List<ButtonEntity> buttons = new ArrayList<ButtonEntity>();
        for (final Object area : scene.aA()) {
            // Only ButtonEntity entries whose private clickCallback is an instance of the listener
            // type are kept, in aA() order, so buttonWith returns the first one.
            if (area instanceof ButtonEntity && listener.isInstance(field(area, "clickCallback"))) {
                buttons.add((ButtonEntity) area);
            }
        }
        return buttons;
    }

    private static Object field(final Object owner, final String name) {
        // Walks up the class chain, because the field may be declared on a superclass; if no class
        // declares it, the method ends in an AssertionError.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                final Field field = type.getDeclaredField(name);
                // setAccessible lets private fields such as clickCallback and currentPage be read.
                field.setAccessible(true);
                return field.get(owner);
            } catch (final NoSuchFieldException e) {
                continue;
            } catch (final IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
