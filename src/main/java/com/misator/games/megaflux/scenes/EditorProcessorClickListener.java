/*
 * Shows the EDITOR_PROCESSOR and EDITOR_PROCESSOR2 tutorials right away, passed in that order in a
 * single call to the component manager.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class EditorProcessorClickListener implements ClickCallback {
	
	private final EditorScene scene;
	
	EditorProcessorClickListener(EditorScene scene) {
		this.scene = scene;
	}
	
	@Override
	public void onClick(ButtonEntity btn) {
		scene.componentManager.showTutorialsNow(scene, TutorialType.EDITOR_PROCESSOR, 
				TutorialType.EDITOR_PROCESSOR2);
	}

}
