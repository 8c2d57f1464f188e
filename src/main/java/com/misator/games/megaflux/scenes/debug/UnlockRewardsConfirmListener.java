package com.misator.games.megaflux.scenes.debug;

import com.misator.engine.andengine.entities.popups.PopupListener;

/**
 * Unlocks all rewards.
 */
final class UnlockRewardsConfirmListener implements PopupListener  {
	
	/** Parent listener. */
	final UnlockRewardsListener owner;
	
	/**
	 * Constructor.
	 * @param owner Parent listener.
	 */
	UnlockRewardsConfirmListener(final UnlockRewardsListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCancel() {}
	
	@Override
	public final void onConfirm() {
		
		// Unlock all rewards
		this.owner.scene.gameState.setAllRewardsEarned();
	}
}
