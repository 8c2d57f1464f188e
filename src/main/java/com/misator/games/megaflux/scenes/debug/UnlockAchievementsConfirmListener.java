package com.misator.games.megaflux.scenes.debug;

import com.misator.engine.andengine.entities.popups.PopupListener;

/**
 * Unlocks all achievements.
 */
final class UnlockAchievementsConfirmListener implements PopupListener  {
	
	/** Parent listener. */
	final UnlockAchievementsListener owner;
	
	/**
	 * Constructor.
	 * @param owner Parent listener.
	 */
	UnlockAchievementsConfirmListener(final UnlockAchievementsListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCancel() {}
	
	@Override
	public final void onConfirm() {
		
		// Unlock all achievements
		this.owner.scene.gameState.setAllAchievementsAchieved();
	}
}
