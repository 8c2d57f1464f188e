/*
 * Checks challenge progression and rewards against a fresh database. It covers LevelHelper's
 * labels, its boss and secret levels, and its choice of next level as stars are stored. It also
 * covers RewardManager granting pieces and board sizes when levels finish, and the minimum
 * rotation count of a level.
 */
package com.misator.games.megaflux.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.misator.games.megaflux.Launch;
import com.misator.games.megaflux.entities.BoardHostActivity;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.levels.data.LevelData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressionTest {

	private GameDatabase db;

	@Before
	public void openDatabase() {
		db = Launch.database();
	}

	@Test
	public void challengeProgressionFollowsBossesSecretsAndStars() {
		LevelHelper helper = new LevelHelper();
		helper.progress = db;
		assertEquals("2-1", LevelHelper.getLevelLabel(11));
		assertTrue(helper.isBossLevel(19));
		assertTrue(helper.isSecretLevel(20));
		assertTrue(helper.isSecretLevel(53));
		assertEquals(6, helper.getNextLevel(5));
		// the secret level of a world needs 27 stars in it, else the boss leads to the next world
		assertEquals(11, helper.getNextLevel(9));
		assertEquals(1, helper.countCompletedWorlds());
		for (int i = 1; i <= 9; i++) {
			db.updateChallengeLevelData(new LevelData(i, 100, 10, 3, false));
		}
		// Three stars on each of levels 1 to 9 make 27, which opens secret level 10 from boss 9,
		// and level 10 then leads on to 11.
		assertEquals(10, helper.getNextLevel(9));
		assertEquals(11, helper.getNextLevel(10));
		assertEquals(2, helper.countCompletedWorlds());
		// world 6 needs 150 stars
		assertEquals(-1, helper.getNextLevel(50));
		assertFalse(helper.hasBonusUnlocked());
		db.unlockChallengeLevels(50, 3);
		assertTrue(helper.hasBonusUnlocked());
		// Once the unlocked levels are stored, world 6's star need is met, so getNextLevel(50) no
		// longer returns -1.
		assertEquals(51, helper.getNextLevel(50));
		assertEquals(6, helper.countCompletedWorlds());
	}

	@Test
	public void finishingLevelsUnlocksRewardsOnce() {
		BoardHostActivity activity = BoardHostActivity.start();
		RewardManager rewards = new RewardManager();
		rewards.earnings = db;
		// Finishing challenge level 1 on a 3x3 board creates reward entities, records the blue
		// generator piece as earned and earns the 4x4 size.
		rewards.populateEntities(1, new BoardSize(3, 3), LevelSource.CHALLENGE, null, activity.v());
		assertFalse(rewards.entities.isEmpty());
		assertTrue(db.isRewardEarned(PieceType.COMPONENT_GENERATOR_BLUE_1CONNECT));
		assertTrue(rewards.getEarnedLevelSizes(LevelSource.CHALLENGE, null).contains(new BoardSize(4, 4)));
		// The same finish again yields no entities, because those rewards are already recorded.
		rewards.populateEntities(1, new BoardSize(3, 3), LevelSource.CHALLENGE, null, activity.v());
		assertTrue(rewards.entities.isEmpty());

		assertFalse(rewards.hasEarnedAny(LevelSource.RANDOM, Difficulty.MEDIUM));
		// An easy random win on 8x10 earns that size for easy and 4x4 for medium, which had earned
		// nothing before.
		rewards.populateEntities(0, new BoardSize(8, 10), LevelSource.RANDOM, Difficulty.EASY, activity.v());
		assertTrue(rewards.getEarnedLevelSizes(LevelSource.RANDOM, Difficulty.MEDIUM).contains(new BoardSize(4, 4)));
		assertTrue(rewards.getEarnedLevelSizes(LevelSource.RANDOM, Difficulty.EASY).contains(new BoardSize(8, 10)));
	}

	@Test
	public void minimumRotationCountsTurnsFromStartToSolvedSides() {
		Board level = LevelHelper.loadLevel(LevelSource.CHALLENGE, 1);
		// straight pipe: 3 quarter turns fold to 1; bent pipe: 2; second straight: 1
		assertEquals(4, LevelHelper.computeMinimumRotation(level));
	}
}
