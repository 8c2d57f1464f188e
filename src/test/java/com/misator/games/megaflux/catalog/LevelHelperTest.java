/*
 * Loads levels through LevelHelper from bundled challenge assets, saves an edited one under the
 * editor source, and reads it back. The first test checks tile types, sides and colours in
 * challenge level 1, and which challenge slots count as saved. The second checks that the editor
 * file on disk is gzip and that its size, source, tiles and metadata survive the round trip.
 */
package com.misator.games.megaflux.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.misator.engine.andengine.helpers.FileHelper;
import com.misator.games.megaflux.MegaFluxApplication;
import com.misator.games.megaflux.board.cell.GeneratorTile;
import com.misator.games.megaflux.board.cell.IconView;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;
import com.misator.games.megaflux.board.cell.Tile;
import com.misator.games.megaflux.component.TileSprite;
import com.misator.games.megaflux.levels.Board;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.LevelMetadata;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.levels.LevelTier;
import com.misator.games.megaflux.levels.TileType;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelHelperTest {

	@Test
	public void challengeLevelLoadsFromAssets() {
		Board level = LevelHelper.loadLevel(LevelSource.CHALLENGE, 1);
		assertEquals("3x3", level.metadata.size.toString());
		assertEquals(LevelTier.BEGINNER, level.metadata.difficulty);
		Tile generator = level.tileAt(0, 0);
		assertTrue(generator.isJunction());
		assertEquals(TileType.BLUE, ((GeneratorTile) generator).getColor());
		assertEquals(Direction.RIGHT, generator.getEndSide());
		Tile pipe = level.tileAt(1, 0);
		assertEquals(TileSprite.PIPE_STRAIGHT, pipe.getType());
		assertEquals(Direction.BOTTOM, pipe.getStartSide());
		assertEquals(TileType.BLUE, ((ProcessorInfectionState) level.tileAt(2, 2)).getTargetStates().get(Direction.BOTTOM));
		// A challenge level loaded from assets starts with no sources.
		assertTrue(level.sources.isEmpty());
		LevelMetadata meta = LevelHelper.loadLevelMetadata(LevelSource.CHALLENGE, 1);
		assertEquals("First flux", meta.name);
		assertTrue(LevelHelper.isLevelSaved(LevelSource.CHALLENGE, 3));
		assertFalse(LevelHelper.isLevelSaved(LevelSource.CHALLENGE, 4));
	}

	@Test
	public void editorLevelSavesGzippedAndLoadsBack() throws Exception {
		Board level = LevelHelper.loadLevel(LevelSource.CHALLENGE, 3);
		((IconView) level.tileAt(1, 0)).setLinkedMode(true);
		level.metadata.name = "Mine";
		// The level and its metadata are saved separately, both in editor slot 5, and are loaded
		// separately below.
		LevelHelper.saveLevel(level, LevelSource.EDITOR, 5);
		LevelHelper.saveLevelMetadata(level.metadata, LevelSource.EDITOR, 5);

		// The file path is rebuilt from the same name builder and asset folder that LevelHelper
		// uses, so the raw bytes can be read.
		File file = FileHelper.getWritableFile(MegaFluxApplication.getInstance(),
				LevelHelper.buildLevelFileName(LevelSource.EDITOR, 5, false), LevelSource.EDITOR.getAssets());
		FileInputStream in = new FileInputStream(file);
		// 0x1f followed by 0x8b are the gzip magic bytes, so the editor level is written
		// compressed.
		assertEquals(0x1f, in.read());
		assertEquals(0x8b, in.read());
		in.close();

		Board back = LevelHelper.loadLevel(LevelSource.EDITOR, 5);
		assertEquals("Mine", LevelHelper.loadLevelMetadata(LevelSource.EDITOR, 5).name);
		// The reloaded board keeps challenge 3's 4x4 size and has one source, whose type is
		// asserted next.
		assertEquals("4x4", back.metadata.size.toString());
		assertEquals(1, back.sources.size());
		assertEquals(TileSprite.COMPONENT_REVERSER_2CONNECT_STRAIGHT, back.sources.get(0).getType());
		assertEquals(Direction.BOTTOM, back.tileAt(1, 0).getStartSide());
		assertEquals(Direction.RIGHT, back.tileAt(1, 0).getEndSide());
		assertEquals(TileType.BLUE, ((GeneratorTile) back.tileAt(0, 0)).getColor());
		assertEquals(TileType.YELLOW, ((ProcessorInfectionState) back.tileAt(3, 3)).getTargetStates().get(Direction.BOTTOM));
		// An empty cell comes back as an EMPTY tile, not as a missing one.
		assertEquals(TileSprite.EMPTY, back.tileAt(0, 3).getType());
	}
}
