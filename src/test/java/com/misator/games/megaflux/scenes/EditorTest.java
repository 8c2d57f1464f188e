/*
 * Exercises the level editor through its real scenes under Robolectric: the slot selection screen,
 * the editor grid in its two steps, saving, renaming, deleting, test play and sharing to
 * GameServerStandIn. Before each test the player has the first ten challenge levels unlocked and
 * every reward tied to them, and some tests narrow these rewards again. seedSlot writes a
 * challenge level straight into editor storage, and the grid is driven by raw touch events through
 * touch, tap and hold. Every wait goes through await, which retries its condition through
 * Launch.await and counts a thrown exception as not met yet.
 */
package com.misator.games.megaflux.scenes;

import static com.misator.games.megaflux.Launch.button;
import static com.misator.games.megaflux.Launch.byCallback;
import static com.misator.games.megaflux.Launch.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;
import com.misator.engine.andengine.entities.popups.GenericInputTextPopup;
import com.misator.engine.andengine.entities.popups.GenericPopup;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.Launch;
import com.misator.games.megaflux.MegaFluxApplication;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.board.cell.IconView;
import com.misator.games.megaflux.board.cell.Tile;
import com.misator.games.megaflux.catalog.GameDatabase;
import com.misator.games.megaflux.catalog.LevelHelper;
import com.misator.games.megaflux.catalog.PieceType;
import com.misator.games.megaflux.catalog.SessionManager;
import com.misator.games.megaflux.catalog.SyncController;
import com.misator.games.megaflux.component.TileSprite;
import com.misator.games.megaflux.entities.CircuitBoard;
import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.standin.GameServerStandIn;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private BaseActivity activity;

    @Before
    public void launch() throws Exception {
        // A player who has finished the first ten challenge levels and earned their rewards.
        final GameDatabase db = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        db.unlockChallengeLevels(10, 3);
        // Collects each piece type whose descriptor lists a level up to 10; the contains check
        // adds a piece only once, even when several of its levels qualify.
        final List<PieceType> earned = new ArrayList<PieceType>();
        for (final PieceType piece : PieceType.values()) {
            for (final int level : piece.getDescriptor().levels) {
                if (level <= 10 && !earned.contains(piece)) {
                    earned.add(piece);
                }
            }
        }
        // Set before Launch.start, so the menu and the editor are built with these rewards.
        db.setRewardsEarned(earned);
        activity = Launch.start().getActivity();
    }

    @After
    public void stopServer() {
        // Lets the messages still on screen go away: the next test's would queue behind them.
        idle(10000);
        // The database outlives the test: back to a new player for the tests that follow.
        Launch.resetPlayer();
        final GameDatabase db = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        SyncController.getInstance(RuntimeEnvironment.getApplication()).init();
        db.getUserData().username = "";
        db.saveCachedUserData();
    }

    @Test
    public void emptySlotCreatesALevelOfAnEarnedSize() throws Exception {
        final EditorSelectionScene selection = openSelection();
        click(button(selection, R.string.create_level_btn));
        assertSame(selection.popup, selection.ay());
        // With the rewards from launch, 4x6 is earned and 5x5 is not, so only the latter's button
        // is disabled.
        assertFalse(button(selection.popup, "4x6").isDisabled());
        assertTrue(button(selection.popup, "5x5").isDisabled());
        click(button(selection.popup, "4x5"));
        final EditorScene editor = awaitScene(EditorScene.class);
        assertEquals("4x5", editor.currentLevel.metadata.size.toString());
        // 4x5 means 4 columns by 5 rows.
        assertEquals(4, editor.gridEntity.getColumns());
        assertEquals(5, editor.gridEntity.getRows());
        // The first empty slot, 0, receives the new level.
        assertEquals(0, editor.levelSlot);
    }

    @Test
    public void backDropsTheSelectedTileWhenNoComponentIsEarned() throws Exception {
        final EditorScene editor = createLevelWithNoComponentEarned();
        placePipe(editor, 0, 0);
        // placePipe leaves the pipe tool selected, so a first Back clears it instead of leaving
        // the editor.
        assertNotNull(editor.selectedTile);
        activity.onBackPressed(); // drops the selected tile
        idle();
        assertEquals(null, editor.selectedTile);
        assertSame(editor, activity.getCurrentScene());
    }

    @Test
    public void resumingFromPauseWorksWhenNoComponentIsEarned() throws Exception {
        final EditorScene editor = createLevelWithNoComponentEarned();
        click(byCallback(editor, EditorRefreshClickListener.class));
        awaitPopup(editor, GenericPopup.class);
        idle(1000);
        // The resume button's action, called directly so that an exception reaches the test
        // (click() swallows what performClick throws).
        new ReloadGridAction(editor).onClick(null);
        idle();
        // The resumed editor must have no popup left over it and still be the current scene.
        assertEquals(null, editor.ay());
        assertSame(editor, activity.getCurrentScene());
    }

    @Test
    public void pipesComponentsAndProcessorsArePlacedRotatedAndRemoved() throws Exception {
        final EditorScene editor = createLevel();
        click(byCallback(editor, EditorPanelClickListener.class));
        click(byCallback(editor.pipePopup, EditorPlaceLevelClickListener.class));
        // A first tap on an empty cell places a pipe.
        tap(editor, 0, 0);
        final Tile pipe = tile(editor, 0, 0);
        assertTrue(pipe.isPipe());
        final Object before = pipe.getOrientation();
        // A second tap on the placed pipe turns it rather than placing another.
        tap(editor, 0, 0);
        assertNotEquals(before, tile(editor, 0, 0).getOrientation());
        // A 1000 ms hold empties the cell again.
        hold(editor, 0, 0);
        assertEquals(TileSprite.EMPTY, tile(editor, 0, 0).getType());

        click(byCallback(editor, EditorClearListener.class));
        click(byCallback(editor.componentPopup, EditorRadioEmitterClickListener.class));
        click(byCallback(editor.componentPopup, EditorPlaceComponentClickListener.class));
        tap(editor, 1, 1);
        assertTrue(tile(editor, 1, 1).isSplitter());

        click(byCallback(editor, EditorPanelShowListener.class));
        click(byCallback(editor.processorPopup, EditorPlaceProcessorClickListener.class));
        click(byCallback(editor.processorPopup, EditorRotateClickListener.class));
        // The orientation is read after the rotate click, and the placed processor must keep it.
        final Object turned = editor.processorSprite.getTile().getOrientation();
        click(editor.processorPopup.getLeftButton());
        tap(editor, 2, 2);
        assertTrue(tile(editor, 2, 2).isProcessor());
        assertEquals(turned, tile(editor, 2, 2).getOrientation());
        // The grid has changed, so save is enabled.
        assertFalse(byCallback(editor, EditorSaveListener.class).isDisabled());
    }

    @Test
    public void stepTwoSetsStartRotationsAndStoresComponentsUpToTheLimit() throws Exception {
        seedSlot(0, 3, "Stored", false);
        final EditorScene editor = openSlot(0);
        // next moves from layout editing into step two, where isEditing is false.
        click(editor.nextButton);
        assertFalse(editor.isEditing());
        final int[] pipe = find(editor, false);
        final Object start = tile(editor, pipe[0], pipe[1]).getStartSide();
        // In step two a tap changes the pipe's start side, not its layout.
        tap(editor, pipe[0], pipe[1]);
        assertNotEquals(start, tile(editor, pipe[0], pipe[1]).getStartSide());

        final int[] component = find(editor, true);
        // A hold stores the component: sources grows to 1, the stored button shows 1 and the cell
        // becomes an empty component cell.
        hold(editor, component[0], component[1]);
        assertEquals(1, editor.currentLevel.sources.size());
        assertEquals("1", String.valueOf(editor.storedButton.getText().g()));
        assertEquals(TileSprite.COMPONENT_EMPTY, tile(editor, component[0], component[1]).getType());

        // Put it back from the stored popup, then fill the store to its limit: a further store is refused.
        final IconView stored = editor.currentLevel.sources.get(0);
        click(editor.storedButton);
        click(byCallback(editor.storedPopup, EditorRemoveComponentClickListener.class));
        assertTrue(tile(editor, component[0], component[1]).isSplitter());
        // Once put back, the store is filled with 25 copies, its limit. The next hold is refused:
        // the size stays 25, the component stays on the grid and a warning shows.
        editor.currentLevel.sources.addAll(Collections.nCopies(25, stored));
        hold(editor, component[0], component[1]);
        assertEquals(25, editor.currentLevel.sources.size());
        assertTrue(tile(editor, component[0], component[1]).isSplitter());
        assertTrue(awaitText(editor, R.string.warning_editor_maxComponentsStored));
    }

    @Test
    public void saveAsksForANameAndWritesTheSlot() throws Exception {
        final EditorScene editor = createLevel();
        placePipe(editor, 0, 0);
        click(byCallback(editor, EditorSaveListener.class));
        final GenericInputTextPopup popup = awaitPopup(editor, GenericInputTextPopup.class);
        type("My grid");
        click(popup.getRightButton());
        // Saving runs in the background, so the wait ends only when the slot is saved and save is
        // disabled again.
        await(() -> LevelHelper.isLevelSaved(LevelSource.EDITOR, 0) && byCallback(editor, EditorSaveListener.class).isDisabled());
        // The level and its metadata are both checked for the gzip header.
        assertGzip("levels/editor/slot-00.fluxz");
        assertGzip("levels/editor/slot-00-meta.fluxz");
        assertEquals("My grid", LevelHelper.loadLevelMetadata(LevelSource.EDITOR, 0).name);
        assertTrue(LevelHelper.loadLevel(LevelSource.EDITOR, 0).tileAt(0, 0).isPipe());
    }

    @Test
    public void pauseMenuRenamesTheLevel() throws Exception {
        seedSlot(0, 1, "Old name", true);
        final EditorScene editor = openSlot(0);
        click(byCallback(editor, EditorRefreshClickListener.class));
        assertSame(editor.pausePopup, editor.ay());
        click(byCallback(editor.pausePopup, EditorRenameLevelClickListener.class));
        final GenericInputTextPopup popup = awaitPopup(editor, GenericInputTextPopup.class);
        // The rename field starts with the current name.
        assertEquals("Old name", field().getText().toString());
        type("New name");
        click(popup.getRightButton());
        await(() -> "New name".equals(LevelHelper.loadLevelMetadata(LevelSource.EDITOR, 0).name));
        // The new name also shows in the editor once it is saved.
        assertTrue(String.join(" ", Launch.texts(editor)).contains("New name"));
    }

    @Test
    public void testPlayOpensTheLevelOnceWinningItValidatesIt() throws Exception {
        seedSlot(0, 1, "Playable", false);
        final EditorScene editor = openSlot(0);
        click(editor.nextButton);
        final ButtonEntity play = byCallback(editor, EditorBackClickListener.class);
        // Play stays disabled until the level is validated.
        assertTrue(play.isDisabled());
        // Solved in step 2, once the flux reaches the processor, the level is validated as it is saved.
        solve(editor.gridEntity);
        await(() -> editor.gridEntity.allVirusesCleared());
        click(byCallback(editor, EditorDeleteClickListener.class));
        // Waits for the save to finish before reading the metadata written to the slot.
        await(() -> !editor.hasUnsavedChanges);
        assertTrue(LevelHelper.loadLevelMetadata(LevelSource.EDITOR, 0).validated);
        click(play);
        final PlayScene scene = awaitScene(PlayScene.class);
        assertEquals(LevelSource.EDITOR, scene.levelCategory);
        // The play scene loads the editor slot under the name given by seedSlot.
        assertEquals("Playable", scene.level.metadata.name);
    }

    @Test
    public void quittingWithUnsavedChangesAsksFirst() throws Exception {
        final EditorScene editor = createLevel();
        placePipe(editor, 0, 0);
        activity.onBackPressed(); // drops the selected tile
        idle();
        activity.onBackPressed();
        // Two Backs are needed: the first drops the tool, the second asks before leaving because
        // of the unsaved pipe.
        final GenericConfirmationPopup popup = awaitPopup(editor, GenericConfirmationPopup.class);
        assertTrue(Launch.texts(popup).contains(activity.getString(R.string.popup_confirmation_quiteditor_title)));
        click(popup.getRightButton());
        final EditorSelectionScene selection = awaitScene(EditorSelectionScene.class);
        // Confirming leaves without saving: slot 0 stays empty and the create button is offered
        // again.
        assertFalse(LevelHelper.isLevelSaved(LevelSource.EDITOR, 0));
        button(selection, R.string.create_level_btn);
    }

    @Test
    public void aSavedSlotIsOnAPageWhateverSlotsBelowItAreEmpty() throws Exception {
        // Slot 5 is filled while every slot below it is empty, and its name must still be listed.
        seedSlot(5, 1, "Sixth", true);
        assertTrue(Launch.texts(openSelection()).toString().contains("Sixth"));
        activity.onBackPressed();
        awaitScene(MainScene.class);
        // The same holds for slot 25, with slots 0 to 24 empty apart from slot 5.
        seedSlot(25, 1, "Last", true);
        assertTrue(Launch.texts(openSelection()).toString().contains("Last"));
    }

    @Test
    public void deleteAsksAndRemovesTheSlot() throws Exception {
        seedSlot(0, 1, "Doomed", true);
        final EditorSelectionScene selection = openSelection();
        click(byCallback(selection, DeleteSlotConfirmAction.class));
        final GenericConfirmationPopup popup = awaitPopup(selection, GenericConfirmationPopup.class);
        // The file still exists while the confirmation is open, so nothing is removed before
        // confirming.
        assertTrue(file("levels/editor/slot-00.fluxz").exists());
        click(popup.getRightButton());
        idle();
        // Confirming deletes both the level file and its metadata file.
        assertFalse(file("levels/editor/slot-00.fluxz").exists());
        assertFalse(file("levels/editor/slot-00-meta.fluxz").exists());
        button(selection, R.string.create_level_btn);
    }

    @Test
    public void submitSharesTheValidatedLevelOnce() throws Exception {
        seedSlot(0, 1, "Shared grid", true);
        click(byCallback(openSelection(), OpenPlaySlotAction.class));
        submitAfterWinning(awaitScene(PlayScene.class));
        assertTrue(awaitText(activity.getCurrentScene(), R.string.community_submit_ok));
        // The first share is stored on the server as level 1.
        assertNotNull(GameServerStandIn.levelJson(1));
        // Played and won again, the same level is refused as already shared.
        click(byCallback(((PlayScene) activity.getCurrentScene()).levelEndPopup, RetryClickListener.class));
        submitAfterWinning(awaitScene(PlayScene.class));
        assertTrue(awaitText(activity.getCurrentScene(), R.string.level_alreadyShared));
        // After a retry and a second win, the share is refused and no level 2 appears.
        assertEquals(null, GameServerStandIn.levelJson(2));
    }

    @Test
    public void cancellingTheNameStillSavesAndAnUnreadableSlotCanBeDeleted() throws Exception {
        final EditorScene editor = createLevel();
        placePipe(editor, 0, 0);
        click(byCallback(editor, EditorSaveListener.class));
        click(awaitPopup(editor, GenericInputTextPopup.class).getLeftButton());
        await(() -> !editor.hasUnsavedChanges);
        // Cancelling the name popup still saves the level.
        assertTrue(LevelHelper.isLevelSaved(LevelSource.EDITOR, 0));

        // Plain text over the metadata makes the slot unreadable; the selection screen then shows
        // a loading error but still offers delete.
        final FileOutputStream out = new FileOutputStream(file("levels/editor/slot-00-meta.fluxz"));
        out.write("not a level".getBytes("UTF-8"));
        out.close();
        activity.onBackPressed(); // drops the selected tile
        activity.onBackPressed();
        final EditorSelectionScene selection = awaitScene(EditorSelectionScene.class);
        assertTrue(Launch.texts(selection).contains(activity.getString(R.string.error_loading_level)));
        click(byCallback(selection, DeleteSlotConfirmAction.class));
        click(awaitPopup(selection, GenericConfirmationPopup.class).getRightButton());
        assertFalse(file("levels/editor/slot-00.fluxz").exists());
    }

    @Test
    public void aSecondRadioEmitterIsRefused() throws Exception {
        // Only the single radio emitter reward, so at most one emitter may be placed.
        SessionManager.getInstance(RuntimeEnvironment.getApplication())
                .setRewardsEarned(Collections.singletonList(PieceType.COMPONENT_RADIOEMITTER_1CONNECT));
        final EditorScene editor = createLevel();
        click(byCallback(editor, EditorClearListener.class));
        click(emitterCategory(editor));
        click(byCallback(editor.componentPopup, EditorPlaceComponentClickListener.class));
        tap(editor, 1, 1);
        assertTrue(tile(editor, 1, 1).isRadioEmitter());
        activity.onBackPressed(); // drops the selected tile
        click(byCallback(editor, EditorClearListener.class));
        click(emitterCategory(editor));
        assertTrue(awaitText(editor, R.string.warning_editor_maxRadioEmitter));
        // The second pick is refused with a warning and leaves no category selected.
        assertEquals(null, editor.selectedCategory);
    }

    @Test
    public void theComponentPopupsBackArrowReturnsToTheCategories() throws Exception {
        final EditorScene editor = createLevel();
        click(byCallback(editor, EditorClearListener.class));
        click(byCallback(editor.componentPopup, EditorRadioEmitterClickListener.class));
        assertNotNull(editor.selectedCategory);
        // The back arrow is registered just before the second step's info button.
        final List<?> areas = editor.componentPopup.aA();
        click((ButtonEntity) areas.get(areas.indexOf(byCallback(editor.componentPopup, EditorSaveClickListener.class)) - 1));
        assertEquals(null, editor.selectedCategory);
        // The component popup stays open on its category list.
        assertSame(editor.componentPopup, editor.ay());
    }

    // Helpers -----------------------------------------------------------------------------------

    private EditorSelectionScene openSelection() throws Exception {
        click(button(activity.getCurrentScene(), R.string.editor_btn));
        // awaitScene also requires that no popup covers the scene, so the selection screen is
        // ready to click.
        return awaitScene(EditorSelectionScene.class);
    }

    private EditorScene createLevel() throws Exception {
        final EditorSelectionScene selection = openSelection();
        click(button(selection, R.string.create_level_btn));
        click(button(selection.popup, "4x4"));
        return awaitScene(EditorScene.class);
    }

    /** A player who has finished the first challenge level: the 4x4 size and the straight pipe, no component yet. */
    private EditorScene createLevelWithNoComponentEarned() throws Exception {
        final GameDatabase db = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        // Resets the player from launch and grants only these two rewards, so no component
        // category exists and componentPopup stays null.
        db.resetAll();
        db.unlockChallengeLevels(1, 3);
        db.setRewardsEarned(java.util.Arrays.asList(PieceType.LEVEL_SIZE_CHALLENGE_4x4, PieceType.PIPE_STRAIGHT));
        final EditorScene editor = createLevel();
        assertEquals(null, editor.componentPopup);
        return editor;
    }

    private EditorScene openSlot(final int slot) throws Exception {
        click(byCallback(openSelection(), OpenEditorSlotAction.class));
        return awaitScene(EditorScene.class);
    }

    /** Saves challenge level n into an editor slot, as an earlier editing session would have. */
    private static void seedSlot(final int slot, final int challenge, final String name, final boolean validated) {
        // Marked winnable, and saved with its metadata, so the slot reads as a complete level.
        final Board level = LevelHelper.loadLevel(LevelSource.CHALLENGE, challenge);
        level.metadata.name = name;
        level.metadata.winnable = true;
        level.metadata.validated = validated;
        // Two calls are needed: isLevelSaved and the list of slots need both the level file and
        // the metadata file.
        LevelHelper.saveLevel(level, LevelSource.EDITOR, slot);
        LevelHelper.saveLevelMetadata(level.metadata, LevelSource.EDITOR, slot);
    }

    private void placePipe(final EditorScene editor, final int col, final int row) throws Exception {
        click(byCallback(editor, EditorPanelClickListener.class));
        click(byCallback(editor.pipePopup, EditorPlaceLevelClickListener.class));
        tap(editor, col, row);
    }

    /** Taps every turnable tile until it shows its solution side, as a player solving the grid would. */
    private void solve(final CircuitBoard board) {
        // At most four taps per cell; cells with no end side are skipped.
        for (int col = 0; col < board.getColumns(); col++) {
            for (int row = 0; row < board.getRows(); row++) {
                for (int i = 0; i < 4 && board.getTile(col, row).getTile().getEndSide() != null
                        && board.getTile(col, row).getTile().getOrientation() != board.getTile(col, row).getTile().getEndSide(); i++) {
                    touch(board, col, row, 0);
                }
            }
        }
        // Two seconds let the flux spread after the last tap.
        idle(2000);
    }

    private void submitAfterWinning(final PlayScene play) throws Exception {
        solve(play.circuitBoard);
        // finished must be set before the submit button is used.
        await(() -> play.levelEndPopup != null && play.levelEndPopup.isActiveScene() && play.levelEndPopup.finished.get());
        click(button(play.levelEndPopup, R.string.submit_btn));
        click(awaitPopup(play, GenericConfirmationPopup.class).getRightButton());
        // The name prompt only shows while the player has no name, so the branch covers both
        // cases.
        if (play.ay() instanceof GenericInputTextPopup) {
            // No player name yet: the game asks for one first.
            type("Tester");
            click(((GenericInputTextPopup) play.ay()).getRightButton());
        }
    }

    /** The component popup's entry for the radio emitter category. */
    private static ButtonEntity emitterCategory(final EditorScene editor) {
        // Goes through the popup's touch areas in order and returns the first button whose shape
        // is a radio emitter tile.
        for (final Object area : editor.componentPopup.aA()) {
            if (area instanceof ButtonEntity && ((ButtonEntity) area).getButtonShape() instanceof TileEntity
                    && ((TileEntity) ((ButtonEntity) area).getButtonShape()).getTile().isRadioEmitter()) {
                return (ButtonEntity) area;
            }
        }
        throw new AssertionError("no radio emitter category");
    }

    private static Tile tile(final EditorScene editor, final int col, final int row) {
        return editor.gridEntity.getTile(col, row).getTile();
    }

    /** The first cell holding a component (true) or a turnable pipe (false). */
    private static int[] find(final EditorScene editor, final boolean component) {
        // Scans column by column, so the first match is in the leftmost column that has one, at
        // its topmost row.
        for (int col = 0; col < editor.gridEntity.getColumns(); col++) {
            for (int row = 0; row < editor.gridEntity.getRows(); row++) {
                final Tile tile = tile(editor, col, row);
                if (component ? tile.isSplitter() : tile.isPipe()) {
                    return new int[] {col, row};
                }
            }
        }
        throw new AssertionError("no " + (component ? "component" : "pipe") + " on the grid");
    }

    private void tap(final EditorScene editor, final int col, final int row) {
        touch(editor.gridEntity, col, row, 0);
    }

    private void hold(final EditorScene editor, final int col, final int row) {
        touch(editor.gridEntity, col, row, 1000);
    }

    private void touch(final CircuitBoard board, final int col, final int row, final long holdMillis) {
        // Cells are 60 units wide, so cell (2, 2) maps to the point (150, 150) before board.f is
        // applied.
        final float[] at = board.f(col * 60f + 30f, row * 60f + 30f);
        final float x = at[0];
        final float y = at[1];
        // The hold is the looper time between the down and the up: 0 ms for a tap, 1000 ms for a
        // long press.
        activity.t().onSceneTouchEvent(org.andengine.input.a.a_2.a(x, y, MotionEvent.ACTION_DOWN, 0, null));
        idle(holdMillis);
        activity.t().onSceneTouchEvent(org.andengine.input.a.a_2.a(x, y, MotionEvent.ACTION_UP, 0, null));
        idle();
    }

    private void type(final String text) {
        // Idles first so the popup's text field is shown before it is looked up.
        idle();
        field().setText(text);
    }

    private EditText field() {
        // The text field is an Android view, so it is searched for in the window's view tree
        // rather than among the scene's entities.
        final EditText field = findEditText(activity.getWindow().getDecorView());
        assertNotNull("no text field shown", field);
        return field;
    }

    private static EditText findEditText(final View view) {
        // Depth-first: the first visible EditText found wins, and hidden ones are passed over.
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static File file(final String path) {
        return new File(MegaFluxApplication.getInstance().getFilesDir(), path);
    }

    private static void assertGzip(final String path) throws Exception {
        final FileInputStream in = new FileInputStream(file(path));
        try {
            // A gzip stream starts with the bytes 0x1f and 0x8b.
            assertEquals(0x1f, in.read());
            assertEquals(0x8b, in.read());
        } finally {
            in.close();
        }
    }

    /** Clicks the button once it takes clicks (popups take none while they open). */
    private static void click(final ButtonEntity button) throws Exception {
        // performClick's result is part of the condition, so a click that returns false is tried
        // again on the next poll.
        await(() -> !button.isDisabled() && button.performClick());
        idle();
    }

    private <T> T awaitPopup(final BaseScene scene, final Class<T> type) throws Exception {
        await(() -> type.isInstance(scene.ay()));
        return type.cast(scene.ay());
    }

    private boolean awaitText(final BaseScene scene, final int text) throws Exception {
        await(() -> Launch.shows(scene, text));
        return true;
    }

    private <T extends BaseScene> T awaitScene(final Class<T> type) throws Exception {
        // The wait also needs ay() to return null, so the scene is current, shown and has no popup
        // over it.
        await(() -> type.isInstance(activity.getCurrentScene()) && activity.getCurrentScene().isShown()
                && activity.getCurrentScene().ay() == null);
        return type.cast(activity.getCurrentScene());
    }

    /** Idles the looper until the condition holds; a condition that throws (a file being written) is not met yet. */
    private static void await(final Callable<Boolean> condition) throws Exception {
        Launch.await(() -> met(condition));
    }

    private static boolean met(final Callable<Boolean> condition) {
        // Any exception, such as reading a file still being written, counts as false, so the poll
        // goes on instead of failing.
        try {
            return condition.call();
        } catch (Exception e) {
            return false;
        }
    }
}
