/*
 * Opens the editor scene's pause menu on click. The clicked button is not used.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class EditorRefreshClickListener implements ClickCallback {
	
	private final EditorScene scene;
	
	EditorRefreshClickListener(EditorScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onClick(ButtonEntity btn) {
		scene.showPauseMenu();
	}
}
