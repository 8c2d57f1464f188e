/*
 * Handles confirm on the name-change input popup. A typed name that is not blank becomes the
 * session username and is persisted, a success toast quotes it, and the caller's runnable is
 * posted to the UI thread. Cancel does nothing, so that runnable runs only after a name has been
 * saved.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.MessageType;
import com.misator.engine.andengine.entities.popups.GenericInputTextPopup;
import com.misator.engine.andengine.entities.popups.PopupListener;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;

import org.apache.commons.lang3.StringUtils;

final class ChangeNameConfirmCallback implements
		PopupListener {
	final LevelEndPopup scene;
	private final GenericInputTextPopup inputPopup;
	private final Runnable onConfirm;

	ChangeNameConfirmCallback(LevelEndPopup parent,
			GenericInputTextPopup popup, Runnable runnable) {
		this.scene = parent;
		this.inputPopup = popup;
		this.onConfirm = runnable;
	}

	@Override
	public final void onConfirm() {
		String displayName = this.inputPopup.getEnteredText();
		// When the typed text is blank, nothing is saved; an error toast shows and the
		// input popup opens again.
		if (StringUtils.isBlank(displayName)) {
			this.scene.getActivity().toastWithEntity(
					this.scene.getActivity().getString(R.string.change_name_error),
					MessageType.ERROR);
			this.inputPopup.show();
		} else {
			String msg = EngineUtils.formatMessage(
					this.scene.getActivity().getString(
							R.string.scoreloopProfile_updateSuccess_msg),
					displayName);
			this.scene.getActivity().toastWithEntity(msg,
					MessageType.INFO);
			// Assigned before saveCachedUserData so the saved data carries the new name; swapping
			// the two steps would persist the old one.
			this.scene.playScene.sessionManager.getUserData()
					.username = displayName;
			this.scene.playScene.sessionManager.saveCachedUserData();
			this.scene.getActivity()
					.runOnUiThread(this.onConfirm);
		}
	}

	@Override
	public final void onCancel() {
	}
}
