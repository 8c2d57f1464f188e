package com.misator.games.megaflux.entities.popups;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class ProfileSaveListener implements ClickCallback {
	
	final ScoreloopProfilePopup popup;

	ProfileSaveListener(ScoreloopProfilePopup scoreloopProfilePopup) {
		this.popup = scoreloopProfilePopup;
	}

	
	@Override
	public final void onClick(final ButtonEntity obj) {
		
		// Both fields are read and trimmed before hide runs. The trimmed email is
		// kept for the result callback.
		final String login = popup.nameField.getText().toString().trim();
		final String email = popup.mailField.getText().toString().trim();
		
		popup.hide();
		
		popup.errorPopup.createUser(login, email, new ProfileUpdateCallback(this, email));
	}
}
