package com.misator.games.megaflux.scenes.debug;

import com.misator.engine.andengine.entities.popups.PopupListener;

/**
 * Unlocks all levels up to this world, with 3 stars on confirm or 1 star on cancel.
 */
final class UnlockWorldConfirmListener implements PopupListener  {
	
	/** Parent listener. */
	final UnlockWorldListener owner;
	/** World index. */
	private final int worldIndex;
	
	/**
	 * Constructor.
	 * @param owner Parent listener.
	 * @param worldIndex World index.
	 */
	UnlockWorldConfirmListener(final UnlockWorldListener owner, final int worldIndex) {
		this.owner = owner;
		this.worldIndex = worldIndex;
	}
	
	@Override
	public final void onCancel() {
		// Unlock with 1 star
		this.owner.scene.gameState.unlockChallengeLevels(this.worldIndex, 1);
	}
	
	@Override
	public final void onConfirm() {
		// Unlock with 3 stars
		this.owner.scene.gameState.unlockChallengeLevels(this.worldIndex, 3);
	}
}
