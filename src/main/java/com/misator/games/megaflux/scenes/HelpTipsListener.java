/*
 * Handles a click on a HelpScene button by asking the scene's unlockState to show HELP_TIPS1,
 * HELP_TIPS2 and HELP_TIPS3 at once, passed together as one array in that order.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class HelpTipsListener implements ClickCallback {
	final HelpScene scene;

	HelpTipsListener(HelpScene paramHelpScene) {
		this.scene = paramHelpScene;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		this.scene.unlockState.showTutorialsNow(this.scene, new TutorialType[] {
				TutorialType.HELP_TIPS1, TutorialType.HELP_TIPS2,
				TutorialType.HELP_TIPS3 });
	}
}
