package com.misator.games.megaflux.scenes.debug;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericInputTextPopup;
import com.misator.engine.andengine.helpers.InputKind;

/**
 * Clicking on this opens a popup to set the number of hints left.
 */
final class HintsPopupListener implements ClickCallback {

	final DebugScene scene;
	
	/**
	 * Constructor.
	 * @param scene Parent scene.
	 */
	HintsPopupListener(final DebugScene scene) {
		this.scene = scene;
	}
	
	@Override
	public final void onClick(final ButtonEntity button) {
		
		// Create popup
		GenericInputTextPopup popup = new GenericInputTextPopup(this.scene,
				AndEngineConfig.offsetY * 2/5 / 2, AndEngineConfig.offsetX * 11/12, AndEngineConfig.offsetY * 2/5,
				"Hints Nb ?",
				"", "20");
		popup.setInputMode(InputKind.NUMBER);
		// The callback is set before show, so a confirm always reaches HintsNbConfirmListener.
		popup.setCallback(new HintsNbConfirmListener(this, popup));
		popup.show();
	}
}
