package com.misator.games.megaflux.scenes.debug;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

/**
 * Click listener opening SoloDebugScene.
 */
final class OpenSoloDebugListener implements ClickCallback {
	
	final DebugScene scene;
	
	/**
	 * Constructor.
	 * @param scene Parent scene.
	 */
	OpenSoloDebugListener(final DebugScene scene) {
		this.scene = scene;
	}
	
	@Override
	public final void onClick(final ButtonEntity button) {
		
		// Open the level selection menu
		SoloDebugScene levelSelect = (SoloDebugScene) this.scene.getActivity().createScene(SoloDebugScene.class);
		levelSelect.show();
	}
}
