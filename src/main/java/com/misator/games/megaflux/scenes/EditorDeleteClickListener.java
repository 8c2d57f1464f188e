package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class EditorDeleteClickListener implements ClickCallback {
	
	private final EditorScene scene;

	EditorDeleteClickListener(EditorScene scene) {
		this.scene = scene;
	}
	
	/**
	 * Saves the level into the slot the editor already holds.
	 */
	@Override
	public void onClick(ButtonEntity btn) {
		scene.saveGrid(scene.levelSlot);
	}
}
