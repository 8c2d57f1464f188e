package com.misator.games.megaflux.scenes.debug;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;

/**
 * Clicking on this opens a popup to reset all the tutorials.
 */
final class ResetTutorialsListener implements ClickCallback {

	final DebugScene scene;
	
	/**
	 * Constructor.
	 * @param scene Parent scene.
	 */
	ResetTutorialsListener(final DebugScene scene) {
		this.scene = scene;
	}
	
	@Override
	public final void onClick(final ButtonEntity button) {
		
		// Create popup
		GenericConfirmationPopup popup = new GenericConfirmationPopup(this.scene,
				AndEngineConfig.offsetX * 11/12, AndEngineConfig.offsetY * 2/5,
				"Reset all tutorials ?",
				"Are you sure you want to reset all the tutorials ?");
		// The tutorial change happens only through the confirm path of this callback.
		popup.setCallback(new ResetTutorialsConfirmListener(this));
		popup.show();
	}
}
