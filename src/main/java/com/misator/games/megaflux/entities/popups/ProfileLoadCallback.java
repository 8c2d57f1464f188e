/*
 * Fills the profile popup from a loaded Scoreloop user. The login and email go into the edit
 * fields and also into nameText and mailText, which are the values ProfileUpdateCallback later
 * compares a save against. The fields become visible only after they are filled, and then
 * access$900 runs on the popup.
 */
package com.misator.games.megaflux.entities.popups;

import android.view.View;

import com.scoreloop.client.android.core.model.User;
import com.misator.engine.andengine.ads.UserCallback2;

final class ProfileLoadCallback implements UserCallback2 {

	final ScoreloopProfilePopup popup;

	ProfileLoadCallback(ScoreloopProfilePopup scoreloopProfilePopup) {
		this.popup = scoreloopProfilePopup;
	}

	@Override
	public final void onUserLoaded(final User p_user) {

		popup.nameText = p_user.getLogin();
		popup.nameField.setText(popup.nameText);
		popup.mailField.setText(p_user.getEmailAddress());
		popup.mailText = p_user.getEmailAddress();

		popup.nameField.setVisibility(View.VISIBLE);
		popup.mailField.setVisibility(View.VISIBLE);
		
		ScoreloopProfilePopup.access$900(popup);
		
	}



}
