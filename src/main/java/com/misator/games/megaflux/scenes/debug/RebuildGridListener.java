/*
 * Regenerates the test scene's circuit board on click. It pauses the flux updater and detaches the
 * old board. It then builds a new empty-spawn board with the scene's stored size and difficulty
 * and registers it for touch on the grid layer. Finally it centres the board above gridY and hands
 * it to the updater before batching is re-enabled.
 */
package com.misator.games.megaflux.scenes.debug;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.ads.EntityDetacher;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.entities.CircuitBoard;
import com.misator.games.megaflux.entities.SpawnCondition;

/**
 * Button callback : retry.
 */
final class RebuildGridListener implements ClickCallback {
	
	/** Parent scene. */
	final TestScene scene;
	
	/**
	 * Constructor.
	 * @param scene Parent scene.
	 */
	RebuildGridListener(final TestScene scene) {
		
		this.scene = scene;
	}
	
	@Override
	public final void onClick(final ButtonEntity button) {
		
		// Detach grid
		this.scene.grid.i(true);
		// The updater is switched off before the board it points at is detached. It is only
		// switched back on after reset() has given it the new board.
		this.scene.gridController.setBatchActive(false);
		this.scene.gridController.setNeedsRefresh(false);
		EntityDetacher.detach(this.scene.grid);
		
		// Create grid
		this.scene.grid = new CircuitBoard(this.scene.getEngine(), 0, this.scene.gridSize.getHeight(),
				this.scene.gridSize.getWidth(), SpawnCondition.ALL_EMPTY, this.scene.getVertexBufferObjectManager());
		this.scene.grid.generate(this.scene.difficulty);
		this.scene.dispatchLayerTouch(TestScene.LAYER_GRID, this.scene.grid);
		EngineUtils.centerInBounds(this.scene.grid, 0, AndEngineConfig.offsetX, 0, TestScene.gridY);
		this.scene.gridController.reset(this.scene.grid);
		
		// Reattach
		this.scene.grid.i(false);
		this.scene.gridController.setBatchActive(true);
		
		// Update flow test status
		this.scene.statusText.a((this.scene.grid.isSolved() ? "Grid OK !" : "Grid NOT ok..."));
	}
}
