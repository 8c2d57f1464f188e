/*
 * Handles the result of the profile save that ProfileSaveListener starts after hiding the popup.
 * On success it toasts a message built from the user's display name and calls the popup's
 * actionListener if that name differs from the loaded nameText. On failure it shows the popup
 * again so the edit can be retried.
 */
package com.misator.games.megaflux.entities.popups;

import com.scoreloop.client.android.core.model.User;
import com.misator.engine.andengine.ads.UserLoadCallback;
import com.misator.engine.andengine.entities.MessageType;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;

final class ProfileUpdateCallback implements UserLoadCallback {

	final ProfileSaveListener parent;
	
	private final String email;
	
	ProfileUpdateCallback(ProfileSaveListener profileSaveListener, String email) {
		this.parent = profileSaveListener;
		this.email = email;
	}

	@Override
	public final void onSuccess(final User p_user) {

		String mailTxt = "";
		// An email note is added only for a non-empty address that differs from mailText. Example:
		// an empty email, or one equal to mailText, leaves mailTxt as "", so the toast ends right
		// after the name and ".".
		if(email.length() != 0 && !parent.popup.mailText.equals(email)){
			
			mailTxt = " " + EngineUtils.formatMessage(parent.popup.getActivity().getString(R.string.scoreloopProfile_updateSuccess2_msg),
					email);
		}

		parent.popup.getActivity().toastWithEntity(EngineUtils.formatMessage(parent.popup.getActivity().getString(R.string.scoreloopProfile_updateSuccess_msg),
				p_user.getDisplayName()) + mailTxt + ".",
				MessageType.INFO);

		if (parent.popup.actionListener != null && !parent.popup.nameText.equals(p_user.getDisplayName())) {

			parent.popup.actionListener.onConfirm();
		}
	}

	@Override
	public final void onFailure() {

		parent.popup.show();
	}
}
