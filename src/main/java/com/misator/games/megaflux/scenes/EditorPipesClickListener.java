/*
 * Shows the EDITOR_PIPES tutorial right away through the scene's component manager on each click.
 * The clicked button is not used.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class EditorPipesClickListener implements ClickCallback {
	
	private final EditorScene scene;
	
	EditorPipesClickListener(EditorScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onClick(ButtonEntity btn) {
		scene.componentManager.showTutorialsNow(scene, TutorialType.EDITOR_PIPES);
	}

}
