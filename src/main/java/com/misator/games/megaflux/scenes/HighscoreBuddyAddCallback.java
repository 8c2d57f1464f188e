/*
 * Receives the outcome of adding a user to the buddy list and reports it with a toast on the
 * highscore scene's activity. It reaches that scene through a three-step owner chain: confirm
 * callback, toggle callback, then buddy button. Failure shows the already-added message as an
 * error, and success shows the added message as info. In both cases the buddy's login fills the
 * placeholder of the localized text through EngineUtils.formatMessage.
 */
package com.misator.games.megaflux.scenes;

import com.scoreloop.client.android.core.model.User;
import com.misator.engine.andengine.ads.UserCallback;
import com.misator.engine.andengine.entities.MessageType;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;

/** 
 * <code>HighscoreBuddyAddCallback</code>
 */
final class HighscoreBuddyAddCallback implements UserCallback {

	/** {@hide} */
	final HighscoreBuddyConfirmCallback owner;
	
	/** {@hide} */
	HighscoreBuddyAddCallback(HighscoreBuddyConfirmCallback owner) {
		super();
		
		this.owner = owner;
	}

	@Override
	public final void onUserFailure(final User buddy) {
		final String formattedMessage = 
				EngineUtils.formatMessage(owner.owner.owner.scene.getActivity().getString(
								R.string.highscores_buddies_popup_already_added_msg), buddy.getLogin());
		owner.owner.owner.scene.getActivity().toastWithEntity(formattedMessage, MessageType.ERROR);
	}

	@Override
	public final void onUserSuccess(final User buddy) {
		final String formattedMessage = 
			EngineUtils.formatMessage(owner.owner.owner.scene.getActivity().getString(
							R.string.highscores_buddies_popup_added_msg), buddy.getLogin());
		owner.owner.owner.scene.getActivity().toastWithEntity(formattedMessage, MessageType.INFO);
	}

}
