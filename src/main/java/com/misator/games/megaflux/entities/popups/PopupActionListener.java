/*
 * Single-method callback that ProfileUpdateCallback calls through onConfirm after a save changes
 * the user's display name.
 */
package com.misator.games.megaflux.entities.popups;

public interface PopupActionListener {

	void onConfirm();

}
