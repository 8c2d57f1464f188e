package com.misator.games.megaflux.scenes.debug;

import com.misator.engine.andengine.entities.popups.PopupListener;

/**
 * Makes a backup of current editor levels.
 */
final class BackupLevelsConfirmListener implements PopupListener  {
	
	/** Parent listener. */
	final BackupLevelsListener owner;
	
	/**
	 * Constructor.
	 * @param owner Parent listener.
	 */
	BackupLevelsConfirmListener(final BackupLevelsListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCancel() {}
	
	@Override
	public final void onConfirm() {
		
		// Backup
		DebugScene.backupEditorLevelsFromInternalToExternal(this.owner.scene);
	}
}
