package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.ComponentRegistry;
import com.misator.games.megaflux.component.Tile;

final class EditorPlaceLevelClickListener implements ClickCallback {
	
	private final EditorScene scene;
	
	private final Tile level;

	EditorPlaceLevelClickListener(EditorScene scene, Tile level) {
		this.scene = scene;
		this.level = level;
	}
	
	@Override
	public void onClick(ButtonEntity btn) {
		// Builds a view from the definition on each click, selects it for placing, then closes the pipe popup.
		scene.selectTile(ComponentRegistry.createView(level));
		scene.pipePopup.hide();
	}
}
