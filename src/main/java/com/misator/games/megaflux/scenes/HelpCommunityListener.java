/*
 * Handles a click on a HelpScene button by passing the scene's unlockState three tutorial types as
 * one array: COMMUNITY_INTRO, COMMUNITY_DIFFICULTY and COMMUNITY_STORAGE, in that order, to show
 * at once.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class HelpCommunityListener implements ClickCallback {
	final HelpScene scene;

	HelpCommunityListener(HelpScene paramHelpScene) {
		this.scene = paramHelpScene;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		this.scene.unlockState.showTutorialsNow(this.scene, new TutorialType[] {
				TutorialType.COMMUNITY_INTRO,
				TutorialType.COMMUNITY_DIFFICULTY,
				TutorialType.COMMUNITY_STORAGE });
	}
}
