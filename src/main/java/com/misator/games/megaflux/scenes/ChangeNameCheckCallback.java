package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.MessageType;
import com.misator.engine.andengine.entities.popups.GenericInputTextPopup;
import com.misator.engine.andengine.entities.popups.PopupListener;
import com.misator.games.megaflux.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Checks the name already stored in the profile, not the popup text. If it is blank, the
 * input popup reopens instead of running onConfirm.
 */
final class ChangeNameCheckCallback implements
		PopupListener {
	final LevelEndPopup scene;
	private final GenericInputTextPopup inputPopup;
	private final Runnable onConfirm;

	ChangeNameCheckCallback(LevelEndPopup parent,
			GenericInputTextPopup popup, Runnable runnable) {
		this.scene = parent;
		this.inputPopup = popup;
		this.onConfirm = runnable;
	}

	@Override
	public final void onConfirm() {
		if (StringUtils.isBlank(this.scene.playScene.sessionManager
				.getUserData().username)) {
			this.scene.getActivity().toastWithEntity(
					this.scene.getActivity().getString(R.string.change_name_error),
					MessageType.INFO);
			this.inputPopup.show();
		} else {
			this.scene.getActivity()
					.runOnUiThread(this.onConfirm);
		}
	}

	@Override
	public final void onCancel() {
	}
}
