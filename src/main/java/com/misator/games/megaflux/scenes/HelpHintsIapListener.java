/*
 * Handles a click on a HelpScene button by asking the scene's unlockState to show the HINTS and
 * IAP tutorials at once, passed as one array in that order.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class HelpHintsIapListener implements ClickCallback {
	final HelpScene scene;

	HelpHintsIapListener(HelpScene paramHelpScene) {
		this.scene = paramHelpScene;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		this.scene.unlockState.showTutorialsNow(this.scene, new TutorialType[] {
				TutorialType.HINTS, TutorialType.IAP });
	}
}
