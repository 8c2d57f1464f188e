/*
 * Handles a click on a HelpScene button by passing the scene's unlockState the HELP_RELAXMODE
 * tutorial followed by its EASY, MEDIUM and HARD variants as one array, to show at once.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class HelpRelaxModeListener implements ClickCallback {
	final HelpScene scene;

	HelpRelaxModeListener(HelpScene paramHelpScene) {
		this.scene = paramHelpScene;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		this.scene.unlockState.showTutorialsNow(this.scene, new TutorialType[] {
				TutorialType.HELP_RELAXMODE, TutorialType.HELP_RELAXMODE_EASY,
				TutorialType.HELP_RELAXMODE_MEDIUM,
				TutorialType.HELP_RELAXMODE_HARD });
	}
}
