package com.misator.games.megaflux.scenes.debug;

import com.misator.engine.andengine.entities.popups.PopupListener;

/**
 * Resets user data.
 */
final class ResetUserDataConfirmListener implements PopupListener  {
	
	/** Parent listener. */
	final ResetUserDataListener owner;
	
	/**
	 * Constructor.
	 * @param owner Parent listener.
	 */
	ResetUserDataConfirmListener(final ResetUserDataListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCancel() {}
	
	@Override
	public final void onConfirm() {
		
		// Reset all user data
		this.owner.scene.gameState.resetAll();
	}
}
