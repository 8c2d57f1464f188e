package com.misator.games.megaflux.scenes.debug;

import com.misator.engine.andengine.entities.popups.PopupListener;

/**
 * Resets all tutorials.
 */
final class ResetTutorialsConfirmListener implements PopupListener  {
	
	/** Parent listener. */
	final ResetTutorialsListener owner;
	
	/**
	 * Constructor.
	 * @param owner Parent listener.
	 */
	ResetTutorialsConfirmListener(final ResetTutorialsListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCancel() {}
	
	@Override
	public final void onConfirm() {
		
		// Reset tutorials data
		this.owner.scene.gameState.setAllTutorialsSeen();
	}
}
