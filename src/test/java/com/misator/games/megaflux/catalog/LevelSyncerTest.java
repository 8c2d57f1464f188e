/*
 * Runs LevelSyncer against GameServerStandIn, which is started before and stopped after each test,
 * with the syncer's database set by hand. Submissions report their result to an Outcome callback
 * through the main looper, so await() sleeps and drains that looper until the expected number of
 * callbacks arrive. Ratings are sent synchronously and are checked both on the server and in the
 * local community level row.
 */
package com.misator.games.megaflux.catalog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.misator.games.megaflux.Launch;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.levels.BoardSize;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.levels.data.CommunityLevelData;
import com.misator.standin.GameServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LevelSyncerTest {

	/** Counts the outcomes the syncer posts back. */
	static final class Outcome implements ResultCallback {
		int success, error, finished;

		public void onSuccess() { success++; }
		public void onError(Exception exception) { error++; }
		public void onFinished() { finished++; }

		int total() { return success + error + finished; }
	}

	private GameDatabase db;
	private LevelSyncer syncer;

	@Before
	public void setUp() {
		GameServerStandIn.start();
		db = Launch.database();
		syncer = new LevelSyncer();
		syncer.database = db;
	}

	@After
	public void tearDown() {
		GameServerStandIn.stop();
	}

	/**
	 * Polls at most 500 times at 10 ms each, about 5 s, running main-looper tasks every time. On
	 * timeout it returns without an error and leaves the failure to the assertions.
	 */
	private static void await(Outcome outcome, int count) throws InterruptedException {
		for (int i = 0; i < 500 && outcome.total() < count; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void submittedLevelIsStoredOnceOnTheServer() throws Exception {
		Board level = LevelHelper.loadLevel(LevelSource.CHALLENGE, 2);
		Outcome outcome = new Outcome();
		syncer.submitLevel(RuntimeEnvironment.getApplication(), level, "Bob", outcome);
		await(outcome, 1);
		assertEquals(1, outcome.success);
		// A second submission of the same level by the same author gets onFinished rather than
		// onSuccess or onError, so the server keeps a single copy.
		syncer.submitLevel(RuntimeEnvironment.getApplication(), level, "Bob", outcome);
		await(outcome, 2);
		assertEquals(1, outcome.finished);
		assertEquals(0, outcome.error);
	}

	@Test
	public void submissionWithoutServerReportsError() throws Exception {
		// Pointing the server property at port 1 on loopback makes the connection fail, and that
		// failure must reach onError.
		System.setProperty(GameServerStandIn.PROPERTY, "http://127.0.0.1:1");
		Outcome outcome = new Outcome();
		syncer.submitLevel(RuntimeEnvironment.getApplication(), LevelHelper.loadLevel(LevelSource.CHALLENGE, 1), "Bob", outcome);
		await(outcome, 1);
		assertEquals(1, outcome.error);
	}

	@Test
	public void pendingRatingsAreSentAsDeltas() {
		int li = GameServerStandIn.addLevel("Ann", "Loop", 10, 4, 0, "4x4", 1000L, "{}");
		CommunityLevelData data = new CommunityLevelData(li, "Ann", "Loop", 10, 4, Difficulty.EASY, new BoardSize(4, 4), 1000L);
		data.ratingToSubmit = 1;
		data.nbPlayedToSubmit = 2;
		db.updateCommunityLevelData(data);
		LevelSyncer.submitRatingsSync(syncer, RuntimeEnvironment.getApplication());
		// The deltas are added to the server's values: rating 10 + 1 = 11 and plays 4 + 2 = 6. The
		// local row then takes those totals, and its pending rating goes back to 0.
		assertArrayEquals(new int[] { 11, 6 }, GameServerStandIn.ratings(li));
		CommunityLevelData back = db.getCommunityLevelData(li);
		assertNotNull(back);
		assertEquals(11, back.rating);
		assertEquals(6, back.nbPlayed);
		assertEquals(0, back.ratingToSubmit);
	}
}
