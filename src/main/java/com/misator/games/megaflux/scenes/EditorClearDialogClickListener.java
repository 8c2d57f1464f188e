/*
 * Clears the editor's tile selection by passing null to selectTile. The clicked button is not
 * used.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class EditorClearDialogClickListener implements ClickCallback {
	
	private final EditorScene scene;

	EditorClearDialogClickListener(EditorScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onClick(ButtonEntity btn) {
		scene.selectTile(null);
	}
}
