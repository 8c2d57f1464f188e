/*
 * Tests the settings and profile scenes reached from the main menu, using Launch's tap, button,
 * await and awaitScene helpers. Each test launches the menu, lets one second of looper time pass,
 * and takes the SessionManager as its GameDatabase. Teardown resets the player and puts the hint
 * counts back to their defaults. seedProgress writes known random-mode figures, unlocks challenge
 * levels and earns one reward, so the profile has values to show. valueAfter reads the text that
 * follows a label in Launch.texts.
 */
package com.misator.games.megaflux.scenes;

import static com.misator.games.megaflux.Launch.await;
import static com.misator.games.megaflux.Launch.awaitScene;
import static com.misator.games.megaflux.Launch.button;
import static com.misator.games.megaflux.Launch.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ToggleButton;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;
import com.misator.engine.andengine.scenes.BaseScene;
import com.misator.games.megaflux.GameConfig;
import com.misator.games.megaflux.Launch;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.catalog.GameDatabase;
import com.misator.games.megaflux.catalog.PieceType;
import com.misator.games.megaflux.catalog.SessionManager;
import com.misator.games.megaflux.levels.data.RandomModeData;
import com.misator.games.megaflux.levels.data.UserData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsProfileTest {

    /**
     * The main menu scene returned by Launch.start(); settings are opened from its button.
     */
    private MainScene menu;
    private GameDatabase db;
    /**
     * The scene under test, replaced by openSettings and then by openProfile.
     */
    private BaseScene scene;

    @Before
    public void launch() throws Exception {
        menu = (MainScene) Launch.start();
        // Buttons take touches again half a second after a scene shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        db = SessionManager.getInstance(menu.getActivity());
    }

    @After
    public void stopServer() {
        // The game's database is a process-wide singleton: leave a new player's data to the next tests.
        Launch.resetPlayer();
        // The hint fields are copied from a fresh UserData, so their values are whatever its
        // constructor sets.
        final UserData user = db.getUserData();
        user.nbHintsLeft = new UserData().nbHintsLeft;
        user.nbHintBoughtLeftAfterLastReset = new UserData().nbHintBoughtLeftAfterLastReset;
        db.writeUserData(user);
    }

    @Test
    public void settingsTogglesAreSavedAndApplied() throws Exception {
        openSettings();
        // The profile waits for a first reward.
        assertTrue(button(scene, R.string.profile_btn).isDisabled());
        final List<ToggleButton> toggles = new ArrayList<ToggleButton>();
        // Only the ToggleButton items of scene.aA() are kept; the other items are skipped.
        for (final Object area : scene.aA()) {
            if (area instanceof ToggleButton) {
                toggles.add((ToggleButton) area);
            }
        }
        // Only the four flags compared below are copied. Each one is expected to be flipped by
        // exactly one tap.
        final UserData before = copy(db.getUserData());
        for (final ToggleButton toggle : toggles) {
            tap(toggle);
        }

        // The cache is cleared so the values below are read again from the database.
        db.clearCache();
        final UserData saved = db.getUserData();
        assertEquals(!before.highQualityMode, saved.highQualityMode);
        // Each toggle must be both saved and applied: the quality flag in GameConfig.scaleEnabled,
        // and the music and sound flags in SoundManagerHelper.
        assertEquals(saved.highQualityMode, GameConfig.scaleEnabled);
        assertEquals(!before.matrixBgActiveInGame, saved.matrixBgActiveInGame);
        assertEquals(!before.musicEnabled, saved.musicEnabled);
        assertEquals(saved.musicEnabled, SoundManagerHelper.isMusicEnabled());
        assertEquals(!before.soundEnabled, saved.soundEnabled);
        assertEquals(saved.soundEnabled, SoundManagerHelper.isSoundEnabled());
        // Back to the settings the next tests start with.
        for (final ToggleButton toggle : toggles) {
            tap(toggle);
        }
    }

    @Test
    public void profileShowsTheStatisticsOfEachMode() throws Exception {
        seedProgress();
        openProfile();
        // The all-modes view adds the two modes together. Finished levels are 3 random plus 2
        // challenge, giving 5. Perfects are 1 random plus 2 challenge, giving 3. The challenge
        // figures are the ones asserted after the third button.
        assertEquals("5", valueAfter(R.string.profile_lvls_finished));
        assertEquals("3", valueAfter(R.string.profile_total_perfects));

        // The mode buttons are the scene's first touch areas: all, relax, challenge, community.
        tap((ButtonEntity) scene.aA().get(1));
        // These are the seeded RandomModeData values: nbLevelFinished is 3 and bestScore is 2000.
        assertEquals("3", valueAfter(R.string.profile_lvls_finished));
        assertEquals("2000", valueAfter(R.string.profile_max_score));
        // This view has no total-playtime row at all.
        assertFalse(Launch.texts(scene).contains(text(R.string.profile_total_playtime)));

        tap((ButtonEntity) scene.aA().get(2));
        assertEquals("2", valueAfter(R.string.profile_lvls_finished));
        assertEquals("2", valueAfter(R.string.profile_total_perfects));
    }

    @Test
    public void resetClearsTheStatisticsAfterTwoConfirmationsAndKeepsBoughtHints() throws Exception {
        seedProgress();
        final UserData user = db.getUserData();
        // 12 hints left, 5 of them bought. After the reset only the 5 bought hints remain, as the
        // assertion on nbHintsLeft checks.
        user.nbHintsLeft = 12;
        user.nbHintBoughtLeftAfterLastReset = 5;
        db.writeUserData(user);
        openProfile();

        tap(button(scene, R.string.reset_btn));
        confirm();
        // One confirmation is not enough.
        assertEquals(4321, db.getRandomModeData().totalScore);
        confirm();
        // The reset has taken effect once the profile shows "0" finished levels.
        await(() -> "0".equals(valueAfter(R.string.profile_lvls_finished)));

        db.clearCache();
        assertEquals(0, db.getLevelTotalFinishedChallenge());
        assertEquals(0, db.getRandomModeData().totalScore);
        assertEquals(5, db.getUserData().nbHintsLeft);
    }

    private void seedProgress() {
        final RandomModeData random = db.getRandomModeData();
        random.nbLevelFinished = 3;
        random.totalScore = 4321;
        random.totalStars = 7;
        random.totalPerfects = 1;
        random.bestScore = 2000;
        db.updateRandomModeData(random);
        db.unlockChallengeLevels(2, 3);
        // Earning the first PieceType is what lets openProfile use the profile button, which stays
        // disabled with no reward.
        db.setRewardsEarned(Arrays.asList(PieceType.values()[0]));
    }

    private void openSettings() throws Exception {
        tap(button(menu, R.string.settings_btn));
        scene = awaitScene(SettingsScene.class);
    }

    private void openProfile() throws Exception {
        openSettings();
        tap(button(scene, R.string.profile_btn));
        scene = awaitScene(ProfileScene.class);
    }

    private static UserData copy(final UserData user) {
        final UserData copy = new UserData();
        copy.highQualityMode = user.highQualityMode;
        copy.matrixBgActiveInGame = user.matrixBgActiveInGame;
        copy.musicEnabled = user.musicEnabled;
        copy.soundEnabled = user.soundEnabled;
        return copy;
    }

    private String text(final int id) {
        return menu.getActivity().getString(id);
    }

    /** The text shown right after the given label (its value on the same row). */
    private String valueAfter(final int label) {
        final List<String> texts = Launch.texts(scene);
        // The value is the next entry after the label. If the label is absent, indexOf gives -1
        // and the first text in the list is returned.
        return texts.get(texts.indexOf(text(label)) + 1);
    }

    private void confirm() throws Exception {
        // After the right button is tapped, the method waits until a different popup, or none, is
        // in front. That way a second confirm() acts on the next popup, not this one.
        await(() -> scene.ay() instanceof GenericConfirmationPopup);
        final GenericConfirmationPopup popup = (GenericConfirmationPopup) scene.ay();
        tap(popup.getRightButton());
        await(() -> scene.ay() != popup);
    }
}
