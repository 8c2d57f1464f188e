/*
 * Shows the PROCESSOR_INFECTED tutorial right away through the scene's component manager on each
 * click. The clicked button is not used.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class EditorInfectedClickListener implements ClickCallback {
	
	private final EditorScene scene;
	
	EditorInfectedClickListener(EditorScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onClick(ButtonEntity btn) {
		scene.componentManager.showTutorialsNow(scene, TutorialType.PROCESSOR_INFECTED);
	}

}
