package com.misator.games.megaflux.scenes.debug;

import com.misator.engine.andengine.entities.popups.PopupListener;

/**
 * Restores editor levels from backup.
 */
final class RestoreLevelsConfirmListener implements PopupListener  {
	
	/** Parent listener. */
	final RestoreLevelsListener owner;
	
	/**
	 * Constructor.
	 * @param owner Parent listener.
	 */
	RestoreLevelsConfirmListener(final RestoreLevelsListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCancel() {}
	
	@Override
	public final void onConfirm() {
		
		// Restore
		DebugScene.restoreEditorLevelsFromExternalToInternal(this.owner.scene);
	}
}
