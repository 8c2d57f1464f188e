/*
 * Asks for confirmation before unlocking every achievement. The click builds a popup and gives it
 * an UnlockAchievementsConfirmListener, whose confirm calls setAllAchievementsAchieved on the game
 * state and whose cancel does nothing.
 */
package com.misator.games.megaflux.scenes.debug;

import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;

/**
 * Clicking on this opens a popup to unlock all the achievements.
 */
final class UnlockAchievementsListener implements ClickCallback {

	final DebugScene scene;
	
	/**
	 * Constructor.
	 * @param scene Parent scene.
	 */
	UnlockAchievementsListener(final DebugScene scene) {
		this.scene = scene;
	}
	
	/**
	 * Popup size uses integer maths, multiplying before dividing. For example, offsetX 720 gives a
	 * width of 720 * 11 / 12 = 660.
	 */
	@Override
	public final void onClick(final ButtonEntity button) {
		
		// Create popup
		GenericConfirmationPopup popup = new GenericConfirmationPopup(this.scene,
				AndEngineConfig.offsetX * 11/12, AndEngineConfig.offsetY * 2/5,
				"Unlock all achievements ?",
				"Are you sure you want to unlock all the achievements ?");
		popup.setCallback(new UnlockAchievementsConfirmListener(this));
		popup.show();
	}
}
