/*
 * Answers the add-or-remove buddy confirmation popup. The toggle callback fixes alreadyBuddy at
 * construction, and the flag picks removal or addition of the button's user through the scene's
 * event handler. The result callbacks receive this object so they can reach the scene. Cancel does
 * nothing.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.popups.PopupListener;

final class HighscoreBuddyConfirmCallback implements PopupListener {

	private final boolean alreadyBuddy;
	/** {@hide} */
	final HighscoreBuddyToggleCallback owner;
	
	/** {@hide} */
	HighscoreBuddyConfirmCallback(HighscoreBuddyToggleCallback owner, 
			final boolean alreadyBuddy) {
		super();
		
		this.owner = owner;
		this.alreadyBuddy = alreadyBuddy;
	}

	@Override
	public final void onCancel() {
		// Nothing
	}

	@Override
	public final void onConfirm() {
		if (alreadyBuddy) {
			// Remove the user from buddies
			owner.owner.scene.eventHandler.removeBuddy(
				owner.owner.user, new HighscoreBuddyRemoveCallback(this));
		} else {
			// Add the user to buddies
			owner.owner.scene.eventHandler.addBuddy(
				owner.owner.user, new HighscoreBuddyAddCallback(this));
		}
	}
}
