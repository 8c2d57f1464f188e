/*
 * Handles the rename popup. Confirm posts a RenameSceneRunnable, given this listener and the
 * popup, to Android's UI thread; cancel only flags the grid controller for a refresh.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.popups.GenericInputTextPopup;
import com.misator.engine.andengine.entities.popups.PopupListener;

final class EditorRenamePopupListener implements PopupListener {
	
	final EditorRenameLevelClickListener listener;
	
	private final GenericInputTextPopup popup;
	
	EditorRenamePopupListener(EditorRenameLevelClickListener listener, GenericInputTextPopup popup) {
		this.listener = listener;
		this.popup = popup;
	}
	
	@Override
	public void onConfirm() {
		listener.scene.getActivity().runOnUiThread(new RenameSceneRunnable(this, popup));
	}

	@Override
	public void onCancel() {
		listener.scene.gridController.setNeedsRefresh(true);
	}
}
