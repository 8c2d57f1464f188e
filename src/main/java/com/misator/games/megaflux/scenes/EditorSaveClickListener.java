/*
 * Asks the component manager to show the tutorial for scene.selectedCategory, read at click time.
 * No level data is written here.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class EditorSaveClickListener implements ClickCallback {
	
	private final EditorScene scene;
	
	EditorSaveClickListener(EditorScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onClick(ButtonEntity btn) {
		// Shows the tutorial of the currently selected category.
		scene.componentManager.showForComponent(scene, scene.selectedCategory);
	}
}
