package com.misator.games.megaflux.entities.popups;

import com.misator.engine.andengine.ads.AdManager;

final class ProfileCloseRunnable implements Runnable {
	
	final ScoreloopProfilePopup popup;

	ProfileCloseRunnable(ScoreloopProfilePopup scoreloopProfilePopup) {
		this.popup = scoreloopProfilePopup;
	}

	/**
	 * Dismisses the popup first, then hides the ad for the popup's activity.
	 */
	@Override
	public final void run() {

		popup.initErrorMessages();
		
		AdManager.getInstance().setAdVisible2(popup.getActivity(), false);
		
	}
}
