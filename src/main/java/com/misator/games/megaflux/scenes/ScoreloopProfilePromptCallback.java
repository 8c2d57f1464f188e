/*
 * Listener of the profile reminder prompt, which it receives at construction. Confirming hides
 * that prompt, then opens a ScoreloopProfilePopup for the scene and its event handler, and that
 * popup's confirm action reloads the first page. Cancel does nothing here.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;
import com.misator.engine.andengine.entities.popups.PopupListener;
import com.misator.games.megaflux.entities.popups.ScoreloopProfilePopup;

final class ScoreloopProfilePromptCallback implements PopupListener {

	/** {@hide} */
	final HighscoreListCallback owner;
	private final GenericConfirmationPopup popup;
	
	/** {@hide} */
	ScoreloopProfilePromptCallback(
			HighscoreListCallback owner, final GenericConfirmationPopup popup) {
		super();
		
		this.owner = owner;
		this.popup = popup;
	}

	@Override
	public final void onCancel() {
		// Nothing
	}

	@Override
	public final void onConfirm() {
		popup.hide();
		final ScoreloopProfilePopup scoreloopProfilePopup =
				new ScoreloopProfilePopup(owner.owner.scene, owner.owner.scene.eventHandler);
		scoreloopProfilePopup.setActionListener(new ScoreloopProfileCloseCallback(this));
		scoreloopProfilePopup.show();
	}

}
