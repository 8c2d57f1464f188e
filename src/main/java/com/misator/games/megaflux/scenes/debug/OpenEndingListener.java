/*
 * Opens the ending scene from the debug menu. The click asks the activity to create an
 * EndingScene, sets its end type to the boss ending and shows it.
 */
package com.misator.games.megaflux.scenes.debug;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.scenes.EndingKind;
import com.misator.games.megaflux.scenes.EndingScene;

/**
 * Click listener opening EndingScene.
 */
final class OpenEndingListener implements ClickCallback {
	
	final DebugScene scene;
	
	/**
	 * Constructor.
	 * @param scene Parent scene.
	 */
	OpenEndingListener(final DebugScene scene) {
		this.scene = scene;
	}
	
	@Override
	public final void onClick(final ButtonEntity button) {
		
		// Open the ending scene
		EndingScene ending = ((EndingScene) this.scene.getActivity().createScene(EndingScene.class)).setEndType(EndingKind.BOSS);
		// The ending kind is fixed to BOSS, so this button only ever previews that one ending.
		ending.show();
	}
}
