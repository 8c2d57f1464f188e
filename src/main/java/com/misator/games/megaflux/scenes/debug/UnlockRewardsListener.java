/*
 * Asks for confirmation before unlocking every reward. The click builds a popup sized to eleven
 * twelfths of offsetX by two fifths of offsetY. It gives the popup an
 * UnlockRewardsConfirmListener, whose confirm calls setAllRewardsEarned on the game state and
 * whose cancel does nothing.
 */
package com.misator.games.megaflux.scenes.debug;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;

/**
 * Click listener for unlocking rewards.
 */
final class UnlockRewardsListener implements ClickCallback {
	
	final DebugScene scene;
	
	/**
	 * Constructor.
	 * @param scene Parent scene.
	 */
	UnlockRewardsListener(final DebugScene scene) {
		this.scene = scene;
	}
	
	@Override
	public final void onClick(final ButtonEntity button) {
		
		// Create popup
		GenericConfirmationPopup popup = new GenericConfirmationPopup(this.scene,
				AndEngineConfig.offsetX * 11/12, AndEngineConfig.offsetY * 2/5,
				"Unlock all rewards ?",
				"Are you sure you want to unlock all the rewards ?");
		popup.setCallback(new UnlockRewardsConfirmListener(this));
		popup.show();
	}
}
