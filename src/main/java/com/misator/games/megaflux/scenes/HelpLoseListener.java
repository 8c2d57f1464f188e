/*
 * Handles a click on a HelpScene button by asking the scene's unlockState to show
 * LOSE_SHORTCIRCUIT and then LOSE_NEGAFLUX at once, passed together as a single array.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class HelpLoseListener implements ClickCallback {
	final HelpScene scene;

	HelpLoseListener(HelpScene paramHelpScene) {
		this.scene = paramHelpScene;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		this.scene.unlockState.showTutorialsNow(this.scene, new TutorialType[] {
				TutorialType.LOSE_SHORTCIRCUIT, TutorialType.LOSE_NEGAFLUX });
	}
}
