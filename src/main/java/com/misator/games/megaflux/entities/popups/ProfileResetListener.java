/*
 * SimpleCallback whose completion calls repositionMessage on the profile popup it was built with.
 */
package com.misator.games.megaflux.entities.popups;

import com.misator.engine.andengine.ads.SimpleCallback;

final class ProfileResetListener implements SimpleCallback {
	
	final ScoreloopProfilePopup popup;

	ProfileResetListener(ScoreloopProfilePopup scoreloopProfilePopup) {
		this.popup = scoreloopProfilePopup;
	}

	
	@Override
	public final void onDone() {
		
		popup.repositionMessage();
		
	}
}
