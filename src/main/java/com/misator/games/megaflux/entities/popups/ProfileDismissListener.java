package com.misator.games.megaflux.entities.popups;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;

final class ProfileDismissListener implements ClickCallback {
	
	final ScoreloopProfilePopup popup;

	ProfileDismissListener(ScoreloopProfilePopup scoreloopProfilePopup) {
		this.popup = scoreloopProfilePopup;
	}

	
	/**
	 * Acts on the popup as the Back key does. Nothing else is changed on click.
	 */
	@Override
	public final void onClick(final ButtonEntity obj) {
		
		popup.onBackPressed();
		
	}
}
