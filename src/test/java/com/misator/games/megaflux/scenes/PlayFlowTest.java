package com.misator.games.megaflux.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.PagedScrollEntity;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.Launch;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.board.cell.Tile;
import com.misator.games.megaflux.catalog.GameDatabase;
import com.misator.games.megaflux.catalog.LevelHelper;
import com.misator.games.megaflux.catalog.SessionManager;
import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.entities.popups.TutorialPopup;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.data.RandomModeData;
import com.misator.games.megaflux.levels.data.UserData;
import com.purplebrain.giftiz.sdk.util.OfflineMissionStore;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayFlowTest {

    private BaseActivity activity;
    private BaseScene menu;

    @Before
    public void setUp() throws Exception {
        menu = Launch.start();
        activity = menu.getActivity();
    }

    @After
    public void tearDown() {
        Launch.resetPlayer();
        Launch.stop();
    }

    @Test
    public void pauseResumeRetryAndQuitToTheMenu() throws Exception {
        final PlayScene scene = openChallengeLevel(1);

        // Pause, then resume.
        Launch.tap(buttonWith(scene, PauseButtonListener.class));
        Launch.await(() -> scene.pausePopup != null && scene.ay() == scene.pausePopup);
        assertTrue(scene.paused.get());
        assertTrue(Launch.shows(scene, R.string.pause_label));
        Launch.tap(buttonWith(scene.pausePopup, PauseResumeListener.class));
        Launch.await(() -> scene.ay() == null && !scene.paused.get());
        assertTrue(scene.inputEnabled);

        // A move, then pause, retry and confirm: the level starts again.
        final TileEntity cell = scene.circuitBoard.getTile(1, 0);
        Launch.tap(cell);
        final int moves = scene.progress.moves;
        Launch.tap(buttonWith(scene, PauseButtonListener.class));
        Launch.await(() -> scene.ay() == scene.pausePopup);
        Launch.tap(buttonWith(scene.pausePopup, RetryListener.class));
        Launch.await(() -> scene.ay() instanceof GenericConfirmationPopup);
        assertTrue(Launch.shows(scene, R.string.popup_confirmation_restartlevel_title));
        // The confirmation's right (validate) button confirms; its listener is named the other way round.
        Launch.tap(buttonWith(scene.ay(), Class.forName("com.misator.engine.andengine.entities.popups.CancelButtonListener")));
        awaitClosingTutorials(scene, () -> !scene.initStarted.get() && scene.inputEnabled && scene.ay() == null);
        assertEquals(1, moves);
        assertEquals(0, scene.progress.moves);

        // The HUD takes touches again after the restart; the pause popup's close button quits to the menu.
        Launch.tap(buttonWith(scene, PauseButtonListener.class));
        Launch.await(() -> scene.ay() == scene.pausePopup);
        Launch.tap(buttonWith(scene.pausePopup, PauseCloseListener.class));
        Launch.awaitScene(MainScene.class);
    }

    @Test
    public void nextOpensLevelTwo() throws Exception {
        final PlayScene scene = openChallengeLevel(1);
        solveByTurningTiles(scene);
        awaitClosingTutorials(scene, () -> scene.levelEndPopup != null && scene.levelEndPopup.finished.get()
                && scene.ay() == scene.levelEndPopup);

        final ButtonEntity next = buttonWith(scene.levelEndPopup, NextGameMenuListener.class);
        assertFalse(next.isDisabled());
        final Object levelOne = scene.level;
        // Buttons take touches again a moment after a popup shows.
        Launch.idle(1000);
        Launch.tap(next);
        awaitClosingTutorials(scene, () -> scene.levelIndex == 2 && !scene.initStarted.get() && scene.inputEnabled);
        assertNotSame(levelOne, scene.level);
        assertFalse(scene.gameOver.get());
    }

    @Test
    public void winningTheLastShippedLevelReportsTheMissionAndHidesNext() throws Exception {
        final PlayScene scene = openChallengeLevel(3);
        assertFalse(OfflineMissionStore.isMissionComplete(activity));
        solveByTurningTiles(scene);
        Launch.await(() -> scene.levelEndPopup != null && scene.levelEndPopup.finished.get());

        // Offline, the Giftiz mission is kept until it can be sent.
        assertTrue(OfflineMissionStore.isMissionComplete(activity));
        assertTrue(buttonWith(scene.levelEndPopup, NextGameMenuListener.class).isDisabled());
    }

    @Test
    public void aLevelThatUnlocksRewardsShowsAndSavesThem() throws Exception {
        final GameDatabase db = SessionManager.getInstance(activity);
        final int before = db.getTotalRewardEarned();
        final PlayScene scene = openChallengeLevel(1);
        solveByTurningTiles(scene);
        // The rewards tutorial shows over the popup first.
        awaitClosingTutorials(scene, () -> scene.levelEndPopup != null && scene.levelEndPopup.finished.get()
                && scene.ay() == scene.levelEndPopup);

        assertTrue(db.getTotalRewardEarned() > before);
        final int shownRewards = scene.levelEndPopup.drainRewardList().size();
        assertTrue(shownRewards > 1);
        final String shown = MessageFormat.format(activity.getString(R.string.popup_end_rewards), shownRewards);
        assertTrue(Launch.texts(scene.levelEndPopup).toString(), Launch.texts(scene.levelEndPopup).contains(shown));
    }

    @Test
    public void aHintIsSpentAndWithNoneLeftTheShopIsOffered() throws Exception {
        // A new player has none: two, as earned from achievements.
        setHintsLeft(2);
        final PlayScene scene = openChallengeLevel(1);
        final ButtonEntity hint = buttonWith(scene, HintButtonListener.class);
        final int left = 2;
        assertEquals(String.valueOf(left), hint.getText().g().toString());

        Launch.tap(hint);
        assertEquals(left - 1, scene.sessionManager.getUserData().nbHintsLeft);
        assertEquals(String.valueOf(left - 1), hint.getText().g().toString());
        assertFalse(scene.tileHintSprites.isEmpty());

        // Once the hint has faded, with no hint left the shop shows instead.
        setHintsLeft(0);
        Launch.await(() -> !scene.contextualHelpPending.get());
        Launch.tap(hint);
        Launch.await(() -> scene.ay() != null);
        assertTrue(Launch.shows(scene, R.string.store_btn));
        assertEquals(0, scene.sessionManager.getUserData().nbHintsLeft);
    }

    @Test
    public void theSpeedToggleSpeedsTheFluxUpAndDown() throws Exception {
        final PlayScene scene = openChallengeLevel(1);
        final ButtonEntity toggle = buttonWith(scene, ToggleButtonListener.class);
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
        assertTrue(scene.paused.get());
        assertTrue(scene.contextualHelpShown);

        activity.onBackPressed();
        Launch.await(() -> scene.ay() == null && !scene.paused.get());
    }

    @Test
    public void aNegafluxRoutedByTurningLosesWithItsReasonAndTutorial() throws Exception {
        // The negaflux tutorial's board, its pipe turned away, saved in the player's editor.
        final Board level = LevelHelper.loadLevel(LevelSource.TUTORIALS, 26);
        level.tileAt(1, 1).setStartSide(Direction.RIGHT);
        LevelHelper.saveLevel(level, LevelSource.EDITOR, 0);
        LevelHelper.saveLevelMetadata(level.metadata, LevelSource.EDITOR, 0);
        final PlayScene scene = openLevel(LevelSource.EDITOR, 0);
        // Turned back, the pipe takes the virus generator's flux into the clean processor.
        solveByTurningTiles(scene);

        final boolean[] tutorial = {false};
        Launch.await(() -> {
            if (scene.ay() instanceof TutorialPopup) {
                tutorial[0] |= Launch.shows(scene, R.string.tutorial_lose_negaflux_content);
                activity.onBackPressed();
            }
            return scene.loseGameOverPopup != null && scene.loseGameOverPopup.isActiveScene();
        });
        assertTrue(tutorial[0]);
        assertEquals(LoseReason.NEGAFLUX, scene.loseReason);
        assertTrue(Launch.shows(scene, R.string.lose_negaflux_popup_content));
    }

    @Test
    public void aRandomLevelWithARadioEmitterIsPlayedToItsEndAndTheRelaxTotalsGrow() throws Exception {
        final GameDatabase db = SessionManager.getInstance(activity);
        db.setAllRewardsEarned();
        final RandomModeData before = db.getRandomModeData();
        Launch.tap(Launch.button(menu, R.string.mode_casual_btn));
        Launch.await(() -> menu.ay() == ((MainScene) menu).difficultyPopup);
        Launch.tap(Launch.button(((MainScene) menu).difficultyPopup, "4x4"));
        final PlayScene scene = (PlayScene) Launch.awaitScene(PlayScene.class);
        awaitClosingTutorials(scene, () -> !scene.initStarted.get() && scene.inputEnabled);
        assertEquals(LevelSource.RANDOM, scene.levelCategory);
        assertEquals(4, scene.circuitBoard.getColumns());
        assertEquals(Difficulty.EASY, scene.difficulty);
        // Boards are random: retry, which deals a new board, until one has a radio emitter, whose flux its receivers pass on.
        for (int boards = 0; boards < 100 && !scene.circuitBoard.hasEmitter(); boards++) {
            Launch.tap(buttonWith(scene, PauseButtonListener.class));
            Launch.await(() -> scene.ay() == scene.pausePopup);
            Launch.tap(buttonWith(scene.pausePopup, RetryListener.class));
            Launch.await(() -> scene.ay() instanceof GenericConfirmationPopup);
            Launch.tap(buttonWith(scene.ay(), Class.forName("com.misator.engine.andengine.entities.popups.CancelButtonListener")));
            awaitClosingTutorials(scene, () -> !scene.initStarted.get() && scene.inputEnabled && scene.ay() == null);
        }
        assertTrue(scene.circuitBoard.hasEmitter());

        solveByTurningTiles(scene);
        Launch.await(() -> scene.levelEndPopup != null && scene.levelEndPopup.finished.get());
        final RandomModeData after = db.getRandomModeData();
        assertEquals(before.nbLevelFinished + 1, after.nbLevelFinished);
        assertEquals(before.totalScore + scene.progress.getScore(), after.totalScore);
        assertEquals(before.totalStars + scene.progress.getStars(), after.totalStars);
    }

    @Test
    public void theWorldsListOpensLevelOneOnlyAndPagesMove() throws Exception {
        Launch.tap(Launch.button(menu, R.string.mode_challenge_btn));
        WorldsScene worlds = (WorldsScene) Launch.awaitScene(WorldsScene.class);
        final List<ButtonEntity> levels = buttonsWith(worlds, PlayChallengeListener.class);
        // The mystery level of a locked world has no button.
        assertEquals(9, levels.size());
        assertFalse(levels.get(0).isDisabled());
        for (final ButtonEntity level : levels.subList(1, levels.size())) {
            assertTrue(level.isDisabled());
        }
        assertTrue(buttonsWith(worlds, PopupDeclineListener.class).isEmpty());

        // Nine levels finished show world 2: the next arrow turns the page, the previous one turns it back.
        SessionManager.getInstance(activity).unlockChallengeLevels(9, 1);
        activity.onBackPressed();
        Launch.tap(Launch.button(Launch.awaitScene(MainScene.class), R.string.mode_challenge_btn));
        worlds = (WorldsScene) Launch.awaitScene(WorldsScene.class);
        final Object pages = worlds.aA().stream().filter(PagedScrollEntity.class::isInstance).findFirst().get();
        Launch.tap(buttonWith(worlds, PopupDeclineListener.class));
        Launch.await(() -> field(pages, "currentPage").equals(2));
        Launch.idle(1000);
        Launch.tap(buttonWith(worlds, PopupAcceptListener.class));
        Launch.await(() -> field(pages, "currentPage").equals(1));
    }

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
        final PlayScene scene = ((PlayScene) activity.createScene2(PlayScene.class)).initLevel(source, index);
        scene.reloadSceneWithWaitingPopup();
        Launch.await(() -> activity.getCurrentScene() == scene && scene.isShown() && !scene.initStarted.get());
        awaitClosingTutorials(scene, () -> scene.inputEnabled);
        Launch.idle(1000);
        return scene;
    }

    /** The level's tutorials are closed with Back as they show. */
    private void awaitClosingTutorials(final PlayScene scene, final BooleanSupplier condition) throws InterruptedException {
        Launch.await(() -> {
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
                for (int turns = 0; turns < 4 && !tile.getOrientation().equals(tile.getEndSide()); turns++) {
                    Launch.tap(cell);
                }
            }
        }
    }

    /** The scene's touchable button whose click goes to a listener of the type (HUD and popup buttons have no text). */
    private static ButtonEntity buttonWith(final org.andengine.c.d.f scene, final Class<?> listener) {
        final List<ButtonEntity> buttons = buttonsWith(scene, listener);
        if (buttons.isEmpty()) {
            throw new AssertionError("no button for " + listener.getSimpleName() + " in " + scene);
        }
        return buttons.get(0);
    }

    private static List<ButtonEntity> buttonsWith(final org.andengine.c.d.f scene, final Class<?> listener) {
        final List<ButtonEntity> buttons = new ArrayList<ButtonEntity>();
        for (final Object area : scene.aA()) {
            if (area instanceof ButtonEntity && listener.isInstance(field(area, "clickCallback"))) {
                buttons.add((ButtonEntity) area);
            }
        }
        return buttons;
    }

    private static Object field(final Object owner, final String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                final Field field = type.getDeclaredField(name);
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
