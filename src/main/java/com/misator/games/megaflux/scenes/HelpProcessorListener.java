/*
 * Handles a click on a HelpScene button by asking the scene's unlockState to show EDITOR_PROCESSOR
 * and then EDITOR_PROCESSOR2 at once, passed together as a single array.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class HelpProcessorListener implements ClickCallback {
	final HelpScene scene;

	HelpProcessorListener(HelpScene paramHelpScene) {
		this.scene = paramHelpScene;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		this.scene.unlockState.showTutorialsNow(this.scene, new TutorialType[] {
				TutorialType.EDITOR_PROCESSOR, TutorialType.EDITOR_PROCESSOR2 });
	}
}
