package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class EditorDeleteClickListener implements ClickCallback {
	
	private final EditorScene scene;

	EditorDeleteClickListener(EditorScene scene) {
		this.scene = scene;
	}
	
	/**
	 * Reselects the slot the editor already holds, passing its own levelSlot.
	 */
	@Override
	public void onClick(ButtonEntity btn) {
		scene.saveGrid(scene.levelSlot);
	}
}
