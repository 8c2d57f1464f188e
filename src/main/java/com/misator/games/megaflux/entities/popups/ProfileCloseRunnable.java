package com.misator.games.megaflux.entities.popups;

import com.misator.engine.andengine.ads.AdManager;

final class ProfileCloseRunnable implements Runnable {
	
	final ScoreloopProfilePopup popup;

	ProfileCloseRunnable(ScoreloopProfilePopup scoreloopProfilePopup) {
		this.popup = scoreloopProfilePopup;
	}

	/**
	 * Lays out the profile fields and starts loading the profile first, then hides the ad for the
	 * popup's activity.
	 */
	@Override
	public final void run() {

		ScoreloopProfilePopup.access$2900(popup);
		
		AdManager.getInstance().setAdVisible(popup.getActivity(), false);
		
	}
}
