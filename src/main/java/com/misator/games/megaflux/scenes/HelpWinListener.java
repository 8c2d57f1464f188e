/*
 * Handles a click on a HelpScene button by asking the scene's unlockState to show the HELP_WIN
 * tutorial at once, with the scene as first argument.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class HelpWinListener implements ClickCallback {
	final HelpScene scene;

	HelpWinListener(HelpScene paramHelpScene) {
		this.scene = paramHelpScene;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		this.scene.unlockState.showTutorialsNow(this.scene, TutorialType.HELP_WIN);
	}
}
