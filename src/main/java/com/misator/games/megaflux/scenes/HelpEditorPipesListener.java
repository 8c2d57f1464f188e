/*
 * Handles a click on a HelpScene button by asking the scene's unlockState to show the EDITOR_PIPES
 * tutorial at once, with the scene as first argument.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class HelpEditorPipesListener implements ClickCallback {
	final HelpScene scene;

	HelpEditorPipesListener(HelpScene paramHelpScene) {
		this.scene = paramHelpScene;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		this.scene.unlockState.showTutorialsNow(this.scene, TutorialType.EDITOR_PIPES);
	}
}
