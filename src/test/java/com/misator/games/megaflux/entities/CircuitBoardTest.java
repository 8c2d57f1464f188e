package com.misator.games.megaflux.entities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.misator.games.megaflux.board.cell.Tile;
import com.misator.games.megaflux.levels.Difficulty;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircuitBoardTest {

	@Test
	public void randomLevelOfEachDifficultyIsGenerated() {
		BoardHostActivity activity = BoardHostActivity.start();
		for (Difficulty difficulty : Difficulty.values()) {
			CircuitBoard board = new CircuitBoard(activity.t(), 0, 6, 5, SpawnCondition.NONE, activity.v());
			board.generate(difficulty);
			boolean generator = false;
			boolean processor = false;
			for (Tile tile : (List<Tile>) board.getTiles()) {
				assertNotNull(tile);
				generator |= tile.isJunction();
				processor |= tile.isProcessor();
			}
			assertTrue(difficulty + " generator", generator);
			assertTrue(difficulty + " processor", processor);
			assertTrue(difficulty + " layout", board.isSolved());
		}
	}
}
