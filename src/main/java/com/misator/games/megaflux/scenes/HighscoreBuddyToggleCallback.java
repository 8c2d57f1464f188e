/*
 * Reacts to presses and clicks on a HighscoreBuddyButton. A change in pressed state drives the
 * scene's currentUserHighlight. A click opens a confirmation popup whose text depends on whether
 * the scene's current search list is the buddies list. The popup's HighscoreBuddyConfirmCallback
 * receives that same flag, so confirming removes the user while the buddies list is shown and adds
 * the user otherwise.
 */
package com.misator.games.megaflux.scenes;

import com.scoreloop.client.android.core.model.SearchList;
import com.misator.engine.andengine.AndEngineConfig;
import com.misator.engine.andengine.entities.ClickStateListener;
import com.misator.engine.andengine.entities.popups.GenericConfirmationPopup;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;

final class HighscoreBuddyToggleCallback implements ClickStateListener {

	/** {@hide} */
	final HighscoreBuddyButton owner;
	
	/** {@hide} */
	HighscoreBuddyToggleCallback(HighscoreBuddyButton owner) {
		super();
		
		this.owner = owner;
	}

	@Override
	public final void onPressedChanged(boolean selected) {
		if (selected) {
			// Highlight the current User name.
			owner.scene.currentUserHighlight.f(owner.ad() - 2);
			owner.scene.currentUserHighlight.g(true);
		} else {
			// Remove highlight of the current User name.
			owner.scene.currentUserHighlight.g(false);
		}
	}

	@Override
	public final void onClick() {
		boolean inBuddies = false;
		// The mode comes from equals against the shared buddies search list, so any other search
		// list leads to the add path.
		if (SearchList.getBuddiesScoreSearchList().equals(
				owner.scene.eventHandler.getSearchList())) {
			inBuddies = true;
		}
		String formattedMessage = "";
		if (inBuddies) {
			formattedMessage = EngineUtils.formatMessage(
				owner.scene.getActivity().getString(R.string.highscores_buddies_popup_remove_msg), 
				owner.user.getLogin());
		} else {
			formattedMessage = EngineUtils.formatMessage(
				owner.scene.getActivity().getString(R.string.highscores_buddies_popup_add_msg), 
				owner.user.getLogin());
		}
		// The popup is placed at eleven twelfths of offsetX and three tenths of offsetY; for
		// offsets 480 and 400 that gives 440 and 120.
		final GenericConfirmationPopup confirm = new GenericConfirmationPopup(owner.scene, 
				AndEngineConfig.offsetX * 11 / 12, AndEngineConfig.offsetY * 3 / 10, 
				owner.scene.getActivity().getString(R.string.highscores_buddies_popup_title), 
				formattedMessage);
		confirm.setCallback(new HighscoreBuddyConfirmCallback(this, inBuddies));
		confirm.show();
	}

	@Override
	public final void onLongPress() {
		// Nothing
	}
	
}
