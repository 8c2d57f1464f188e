/*
 * Receives the outcome of removing a user from the buddy list and reports it with a toast on the
 * highscore scene's activity. It reaches the scene through owner.owner.owner, which is the confirm
 * callback, then the toggle callback, then the buddy button. A rejection shows the already-removed
 * message as an error. Acceptance shows the removed message as info and then reloads the page
 * currently shown.
 */
package com.misator.games.megaflux.scenes;

import com.scoreloop.client.android.core.model.User;
import com.misator.engine.andengine.ads.UserActionCallback;
import com.misator.engine.andengine.entities.MessageType;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;

/** 
 * <code>HighscoreBuddyRemoveCallback</code>
 */
final class HighscoreBuddyRemoveCallback implements UserActionCallback {
	
	/** {@hide} */
	final HighscoreBuddyConfirmCallback owner;
	
	/** {@hide} */
	HighscoreBuddyRemoveCallback(HighscoreBuddyConfirmCallback owner) {
		super();
		
		this.owner = owner;
	}

	@Override
	public final void onReject(final User buddy) {
		// The buddy's login fills the placeholder of the localized text via
		// EngineUtils.formatMessage, as in the add callback.
		final String formattedMessage = 
				EngineUtils.formatMessage(owner.owner.owner.scene.getActivity().getString(
								R.string.highscores_buddies_popup_already_removed_msg), buddy.getLogin());
		owner.owner.owner.scene.getActivity().toastWithEntity(formattedMessage, MessageType.ERROR);
	}

	@Override
	public final void onAccept(final User buddy) {
		final String formattedMessage = 
				EngineUtils.formatMessage(owner.owner.owner.scene.getActivity().getString(
								R.string.highscores_buddies_popup_removed_msg), buddy.getLogin());
		owner.owner.owner.scene.getActivity().toastWithEntity(formattedMessage, MessageType.INFO);
		// New Scores needed
		owner.owner.owner.scene.eventHandler.reloadCurrentPage();
	}

}
