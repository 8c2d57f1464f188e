/*
 * Handles a click on a HelpScene button by asking the scene's unlockState to show COMPONENTS and
 * then COMPONENTS_PLACEMENT at once, passed together as a single array.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class HelpComponentsListener implements ClickCallback {
	final HelpScene scene;

	HelpComponentsListener(HelpScene paramHelpScene) {
		this.scene = paramHelpScene;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		this.scene.unlockState.showTutorialsNow(this.scene, new TutorialType[] {
				TutorialType.COMPONENTS, TutorialType.COMPONENTS_PLACEMENT });
	}
}
