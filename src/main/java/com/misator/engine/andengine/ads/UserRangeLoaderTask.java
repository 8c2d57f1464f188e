package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.model.Session;

/**
 * Loads the ranking range around the current session user, after clearing cancelled, showing the
 * popup and setting LOADING_RANGE_FOR_USER.
 */
final class UserRangeLoaderTask implements Runnable {

	final UserRangeLoader owner;

	UserRangeLoaderTask(final UserRangeLoader owner) {
		this.owner = owner;
	}
	
	public final void run() {
		
		this.owner.owner.cancelled = false;
		this.owner.owner.waitingPopup.show();
		this.owner.owner.requestState = LoadState.LOADING_RANGE_FOR_USER;
		this.owner.owner.scoresController.loadRangeForUser(Session.getCurrentSession().getUser());
	}
}
