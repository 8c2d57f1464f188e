/*
 * Answers the level-name popup. Confirming posts an InputApplyRunnable to the UI thread, so the
 * name is set before the save starts. Cancelling saves to the same slot index at once and leaves
 * the name unchanged.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.popups.GenericInputTextPopup;
import com.misator.engine.andengine.entities.popups.PopupListener;

final class InputPopupCallback implements PopupListener {

		private final int index;
		private final GenericInputTextPopup popup;
		final EditorScene scene;
		
		InputPopupCallback(EditorScene scene, int index, GenericInputTextPopup popup) {
			this.scene = scene;
			this.index = index;
			this.popup = popup;
		}
		
		@Override
		public final void onConfirm() {
			scene.getActivity().runOnUiThread(new InputApplyRunnable(this, popup, index));
		}

		@Override
		public final void onCancel() {
			scene.saveGridInBackground(index);
		}
		
	}
