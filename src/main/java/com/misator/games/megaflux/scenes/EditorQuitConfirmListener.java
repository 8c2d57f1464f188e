/*
 * Answers the quit-editor confirmation: confirming opens the play scene through the back listener,
 * and cancelling does nothing, so the editor stays open.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.popups.PopupListener;

final class EditorQuitConfirmListener implements PopupListener {
	
	private final EditorBackClickListener listener;
	
	EditorQuitConfirmListener(EditorBackClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		listener.openPlayScene();
	}
}
