/*
 * Asks for confirmation before restoring the editor levels. The click builds a popup sized from
 * the engine offsets and gives it a RestoreLevelsConfirmListener. On confirm, that listener calls
 * DebugScene's restore from external to internal storage; on cancel it does nothing.
 */
package com.misator.games.megaflux.scenes.debug;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;

/**
 * Clicking on this opens a popup to restore the editor levels.
 */
final class RestoreLevelsListener implements ClickCallback {

	final DebugScene scene;
	
	/**
	 * Constructor.
	 * @param scene Parent scene.
	 */
	RestoreLevelsListener(final DebugScene scene) {
		this.scene = scene;
	}
	
	@Override
	public final void onClick(final ButtonEntity button) {
		
		// Create popup
		GenericConfirmationPopup popup = new GenericConfirmationPopup(this.scene,
				AndEngineConfig.offsetX * 11/12, AndEngineConfig.offsetY * 2/5,
				"Restore editor levels ?",
				"Are you sure you want to restore your Editor levels ?");
		popup.setCallback(new RestoreLevelsConfirmListener(this));
		popup.show();
	}
}
