/*
 * Ties one tile to a button. Each click hands that same tile instance, not a copy, to selectTile
 * and then hides the component popup.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.board.cell.Tile;

final class EditorPlaceComponentClickListener implements ClickCallback {
	
	private final EditorScene scene;
	
	private final Tile tile;

	EditorPlaceComponentClickListener(EditorScene scene, Tile tile) {
		this.scene = scene;
		this.tile = tile;
	}
	
	@Override
	public void onClick(ButtonEntity btn) {
		// Selects this listener's tile for placing, then closes the component popup.
		scene.selectTile(tile);
		scene.componentPopup.hide();
	}
}
