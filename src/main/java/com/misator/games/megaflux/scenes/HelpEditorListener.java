/*
 * Handles a click on a HelpScene button by passing the scene's unlockState four editor tutorial
 * types as one array to show at once: HELP_EDITOR, EDITOR_STEP1, EDITOR_STEP1B and EDITOR_STEP2.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.catalog.TutorialType;

final class HelpEditorListener implements ClickCallback {
	final HelpScene scene;

	HelpEditorListener(HelpScene paramHelpScene) {
		this.scene = paramHelpScene;
	}

	@Override
	public final void onClick(ButtonEntity paramButtonEntity) {
		this.scene.unlockState.showTutorialsNow(this.scene, new TutorialType[] {
				TutorialType.HELP_EDITOR, TutorialType.EDITOR_STEP1,
				TutorialType.EDITOR_STEP1B, TutorialType.EDITOR_STEP2 });
	}
}
