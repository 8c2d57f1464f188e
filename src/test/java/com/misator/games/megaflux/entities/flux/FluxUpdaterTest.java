/*
 * Builds a circuit board from a stored level under Robolectric, attaches a FluxUpdater to it and
 * checks how far the flux spreads. The load helper wires the board, the recording callbacks and
 * the updater into one scene in a fixed order. When asked, it then scrambles the rotations, flags
 * a refresh and runs the main looper for eight seconds. Each test then compares the board's state
 * and the callback counters with what its level should produce.
 */
package com.misator.games.megaflux.entities.flux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.misator.games.megaflux.catalog.LevelHelper;
import com.misator.games.megaflux.entities.BoardHostActivity;
import com.misator.games.megaflux.entities.CircuitBoard;
import com.misator.games.megaflux.entities.SpawnCondition;
import com.misator.games.megaflux.entities.TileCallbacks;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.levels.LevelSource;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FluxUpdaterTest {

	/** Records what the board reports to the level. */
	static final class Calls implements TileCallbacks {
		/**
		 * Read by the tests once load returns; JUnit builds a new instance per test, so every test
		 * starts from zero.
		 */
		int refresh, show, hide, reset;

		/**
		 * Both answers are fixed at false, so these callbacks allow no connection and no removal.
		 */
		public boolean canConnect(Object cell) { return false; }
		public boolean canRemove(Object cell) { return false; }
		public void onRefresh() { refresh++; }
		public void onStateChanged(boolean powered) { }
		public void onShow() { show++; }
		public void onHide() { hide++; }
		public void onReset() { reset++; }
	}

	private CircuitBoard board;
	private FluxUpdater updater;
	private final Calls calls = new Calls();

	private void load(LevelSource source, int index, boolean solved, boolean animated) {
		BoardHostActivity activity = BoardHostActivity.start();
		Board level = LevelHelper.loadLevel(source, index);
		board = new CircuitBoard(activity.t(), 0, level.metadata.size.getHeight(), level.metadata.size.getWidth(),
				SpawnCondition.NONE, activity.v());
		LevelHelper.fillEmptyCells(level, board);
		board.setLevel(calls);
		org.andengine.c.d.f scene = activity.t().d();
		scene.a((org.andengine.c.c_2) board);
		updater = new FluxUpdater(activity.scene(), scene, board, activity.v());
		updater.setAnimated(animated);
		scene.a(updater);
		// Runs only once the updater exists, because it and the shuffle below take the updater as
		// an argument.
		LevelHelper.applyStateToEntities(board, level, updater);
		if (!solved) {
			LevelHelper.shuffleRotations(board, updater, source);
		}
		// The refresh flag alone does nothing until the looper runs; the eight seconds let posted
		// flux updates and any animation finish before the assertions.
		updater.setNeedsRefresh(true);
		ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
	}

	@Test
	public void fluxRunsThroughSolvedBoard() {
		load(LevelSource.CHALLENGE, 1, true, false);
		assertTrue(board.getTile(2, 2).getTile().isSelected());
		assertTrue(board.allVirusesCleared());
		assertTrue(board.allConnected());
		assertTrue(board.isSolved());
		assertTrue(calls.refresh > 0);
		assertEquals(0, calls.show + calls.hide);
	}

	@Test
	public void fluxStopsAtTurnedPipes() {
		// Unsolved, the shuffle leaves pipes turned: tile (2, 2) is not selected and no refresh is
		// reported.
		load(LevelSource.CHALLENGE, 1, false, false);
		assertFalse(board.getTile(2, 2).getTile().isSelected());
		assertFalse(board.allVirusesCleared());
		assertFalse(board.allConnected());
		assertEquals(0, calls.refresh);
	}

	@Test
	public void virusIntoGeneratorIsShortCircuit() {
		// Tutorial 25 with animation on: the board reports reset and show but no refresh.
		load(LevelSource.TUTORIALS, 25, true, true);
		assertTrue(calls.reset > 0);
		assertTrue(calls.show > 0);
		assertEquals(0, calls.refresh);
	}
}
