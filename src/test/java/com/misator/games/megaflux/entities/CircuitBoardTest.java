/*
 * Tests CircuitBoard and ScrollableLayer on a BoardHostActivity, which loads the textures and
 * fonts that boards need. One test generates a board for every difficulty. Another calls the
 * private fillWithEmpty and placeTwoConnect by reflection to widen generators in each facing. The
 * last reloads a tile layer in the middle of a drag.
 */
package com.misator.games.megaflux.entities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.misator.games.megaflux.board.cell.Tile;
import com.misator.games.megaflux.catalog.ComponentRegistry;
import com.misator.games.megaflux.component.TileSprite;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.TileType;

import java.lang.reflect.Method;
import java.util.Arrays;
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
			// Every cell must be filled, and a board passes only with at least one junction tile,
			// at least one processor, and isSolved() true.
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

	@Test
	public void widenedGeneratorKeepsItsInfectedOrCleanSprite() throws Exception {
		BoardHostActivity activity = BoardHostActivity.start();
		CircuitBoard board = new CircuitBoard(activity.t(), 0, 6, 5, SpawnCondition.NONE, activity.v());
		Method fill = CircuitBoard.class.getDeclaredMethod("fillWithEmpty");
		fill.setAccessible(true);
		// fillWithEmpty is invoked first, so the board has tiles at (0, 0) and (1, 0) to replace.
		fill.invoke(board);
		Method widen = CircuitBoard.class.getDeclaredMethod("placeTwoConnect", TileEntity.class, Direction.class);
		widen.setAccessible(true);
		for (Direction facing : Direction.values()) {
			TileEntity infected = board.getTile(0, 0);
			infected.setTile(ComponentRegistry.createStatefulView(TileSprite.COMPONENT_GENERATOR_INFECTED_1CONNECT.toTile(), TileType.VIRUS));
			infected.tileModel.rotate(facing);
			// placeTwoConnect is static, so it is invoked with null, and it widens toward TOP
			// whatever way the generator was rotated; an infected generator must stay infected.
			widen.invoke(null, infected, Direction.TOP);
			assertTrue(facing + " infected", infected.tileModel.getDefinition().isInfected());
			TileEntity clean = board.getTile(1, 0);
			clean.setTile(ComponentRegistry.createStatefulView(TileSprite.COMPONENT_GENERATOR_1CONNECT.toTile(), TileType.BLUE));
			clean.tileModel.rotate(facing);
			widen.invoke(null, clean, Direction.TOP);
			// The clean generator, widened the same way, must not come out infected.
			assertFalse(facing + " clean", clean.tileModel.getDefinition().isInfected());
		}
	}

	@Test
	public void tileLayerEmptiedDuringADragTakesTheNextDrag() {
		BoardHostActivity activity = BoardHostActivity.start();
		ScrollableLayer layer = new ScrollableLayer(new org.andengine.c.a_2(), 480f, activity.v(), null);
		List first = Arrays.asList(tile(activity), tile(activity), tile(activity));
		layer.attachChildren(first);
		layer.b((org.andengine.c.c_2) first.get(2)); // the player starts dragging a tile
		layer.i_(); // the level is reloaded before the drop
		List second = Arrays.asList(tile(activity), tile(activity));
		layer.attachChildren(second);
		// After the layer is emptied mid-drag and refilled, b() on a new tile must return true, so
		// the stale dragged tile does not block the next drag.
		assertTrue(layer.b((org.andengine.c.c_2) second.get(0)));
	}

	/**
	 * Builds the entity that the layer test attaches as a tile.
	 */
	private static org.andengine.c.c.b tile(BoardHostActivity activity) {
		return new org.andengine.c.c.b(0f, 0f, 100f, 60f, activity.v());
	}
}
