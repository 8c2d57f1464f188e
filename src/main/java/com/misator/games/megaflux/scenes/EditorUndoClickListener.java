package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class EditorUndoClickListener implements ClickCallback {
	
	private final EditorScene scene;
	
	EditorUndoClickListener(EditorScene scene) {
		this.scene = scene;
	}

	/**
	 * Opens the stored components popup; the clicked button is not used.
	 */
	@Override
	public void onClick(ButtonEntity btn) {
		scene.showStoredPopup();
	}
}
