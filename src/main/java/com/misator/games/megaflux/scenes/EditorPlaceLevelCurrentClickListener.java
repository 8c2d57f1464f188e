/*
 * On each click, builds a new animated view from the stored definition, selects it for placing and
 * hides the infected popup.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.ComponentRegistry;
import com.misator.games.megaflux.component.Tile;

final class EditorPlaceLevelCurrentClickListener implements ClickCallback {
	
	private final EditorScene scene;
	
	private final Tile level;

	EditorPlaceLevelCurrentClickListener(EditorScene scene, Tile level) {
		this.scene = scene;
		this.level = level;
	}
	
	@Override
	public void onClick(ButtonEntity btn) {
		// A new view is created per click, so successive selections never share one object.
		scene.selectTile(ComponentRegistry.createAnimatedView(level));
		scene.infectedPopup.hide();
	}
}
