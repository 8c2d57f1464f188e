/*
 * Exercises GameDatabase, taken fresh from Launch.database() before each test, through its user
 * data, challenge results, achievements, tutorials, schema upgrade and reset. Most tests write
 * through the database and read back, calling clearCache() in between so the read does not just
 * return the written object. The upgrade test instead runs DatabaseHelper.onUpgrade on a bare
 * in-memory SQLite database.
 */
package com.misator.games.megaflux.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.misator.engine.andengine.ads.model.AchievementData;
import com.misator.engine.andengine.ads.model.AchievementType;
import com.misator.games.megaflux.Launch;
import com.misator.games.megaflux.levels.data.LevelData;
import com.misator.games.megaflux.levels.data.UserData;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameDatabaseTest {

	private GameDatabase db;

	@Before
	public void openDatabase() {
		db = Launch.database();
	}

	@Test
	public void userDataIsSavedAndReadBack() {
		UserData data = db.getUserData();
		data.nbHintsLeft = 7;
		data.musicEnabled = false;
		// The apostrophe checks that a quote inside a text value survives the write.
		data.username = "O'Neil";
		data.purchasesTotalExpenseInUsd = 1.99f;
		db.writeUserData(data);
		db.clearCache();
		UserData back = db.getUserData();
		assertEquals(7, back.nbHintsLeft);
		assertFalse(back.musicEnabled);
		assertEquals("O'Neil", back.username);
		assertEquals(1.99f, back.purchasesTotalExpenseInUsd, 0.001f);
	}

	@Test
	public void levelResultsAreSavedAndSummed() {
		// Two finished levels: level 3 with 500 points, time 40 and 2 stars, perfected; and level
		// 12 with 300 points, time 60 and 3 stars, not perfected.
		db.updateChallengeLevelData(new LevelData(3, 500, 40, 2, true));
		db.updateChallengeLevelData(new LevelData(12, 300, 60, 3, false));
		LevelData back = db.getChallengeLevelData(3);
		assertEquals(500, back.bestScore);
		assertEquals(40, back.bestTime);
		assertEquals(2, back.bestStars);
		assertTrue(back.perfected);
		// Totals sum both rows: 500 + 300 = 800 points and 2 + 3 = 5 stars. The range 1 to 10
		// holds only level 3, so it gives 2 stars.
		assertEquals(800, db.getLevelTotalBestScoreChallenge());
		assertEquals(5, db.getLevelTotalBestStarsChallenge());
		assertEquals(2, db.getLevelTotalBestStarsChallengeInRange(1, 10));
		assertEquals(1, db.getLevelTotalPerfectedChallenge());
		assertEquals(12, db.getLastFinishedLevelIndexChallenge());
		// an unplayed level gets a row marked "no stars yet", which counts as unfinished
		assertEquals(-1, db.getChallengeLevelData(4).bestStars);
		// Reading level 4 must not raise the finished count above the two played levels.
		assertEquals(2, db.getLevelTotalFinishedChallenge());
	}

	@Test
	public void achievementsAndTutorialsAreSavedAndReadBack() {
		Achievements.isAllAchieved();
		// The achievement's unlock-state type keys its stored row, and findData reads the row back
		// by that same type.
		AchievementType type = Achievement.ACHIEV_LEVELCOMPLETED_2.getUnlockState();
		db.updateData(new AchievementData(type, 25, true, false));
		AchievementData back = db.findData(type);
		assertEquals(25, back.bestValue);
		assertTrue(back.achieved);
		assertEquals(1, db.getAchievedCount());
		assertEquals(1, db.getSparseData().size());

		db.setTutorialSeen(TutorialType.INTRO);
		assertTrue(db.isTutorialSeen(TutorialType.INTRO));
		assertFalse(db.isTutorialSeen(TutorialType.HEATSINK));
		assertEquals(1, db.getTotalTutorialsSeen());
		assertTrue(db.areTutorialsSeen(Arrays.asList(TutorialType.INTRO, TutorialType.HEATSINK)).get(TutorialType.INTRO.ordinal()));
	}

	@Test
	public void upgradeFromVersion7AddsRandomColumnsAndRecountsHints() {
		SQLiteDatabase old = SQLiteDatabase.create(null);
		old.execSQL("CREATE TABLE userdata (id INTEGER PRIMARY KEY, music_enabled INTEGER);");
		// The old table has only id and music_enabled. Upgrading from 7 to 11 must add the
		// random_easy_finished and random_hard_finished columns, or the insert after it fails.
		new DatabaseHelper(db, RuntimeEnvironment.getApplication(), "old").onUpgrade(old, 7, 11);
		old.execSQL("INSERT INTO userdata (id, random_easy_finished, random_hard_finished) VALUES (0, 1, 1);");
		// The upgrade also flags a hint recount still to be done, through hintUpdatePending.
		assertTrue(db.hintUpdatePending.get());
	}

	@Test
	public void resetKeepsOnlyBoughtHints() {
		UserData data = db.getUserData();
		data.nbHintsLeft = 12;
		data.nbHintBoughtLeftAfterLastReset = 5;
		db.updateChallengeLevelData(new LevelData(1, 100, 10, 3, true));
		db.setTutorialSeen(TutorialType.INTRO);
		// resetAll keeps only the hints bought since the last reset, so 12 hints with 5 bought
		// leave 5. It also clears level results and seen tutorials.
		db.resetAll();
		db.clearCache();
		assertEquals(5, db.getUserData().nbHintsLeft);
		assertEquals(5, db.getUserData().nbHintBoughtLeftAfterLastReset);
		assertEquals(0, db.getLevelTotalFinishedChallenge());
		assertEquals(0, db.getTotalTutorialsSeen());
	}
}
