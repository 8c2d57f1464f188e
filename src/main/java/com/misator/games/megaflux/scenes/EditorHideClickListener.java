package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class EditorHideClickListener implements ClickCallback {
	
	private final EditorScene scene;
	
	EditorHideClickListener(EditorScene scene) {
		this.scene = scene;
	}
	
	/**
	 * Goes back to the first step; the clicked button is not used.
	 */
	@Override
	public void onClick(ButtonEntity btn) {
		scene.refreshGridState();
	}
}
