package com.misator.games.megaflux.scenes;

import com.misator.engine.MisaTorLogger;

/**
 * Posted to the UI thread by ReloadRunnable; the difficulty, size list and order are read when it
 * runs, not when the reload was scheduled.
 */
final class RequestLevelsRunnable implements Runnable {
	final ReloadRunnable	owner;

	RequestLevelsRunnable(ReloadRunnable paramReloadRunnable) {
		this.owner = paramReloadRunnable;
	}

	@Override
	public final void run() {
		this.owner.scene.communityClient.fetchLevels(this.owner.scene.getActivity(), this.owner.scene.currentDifficulty, this.owner.scene.currentSizeList, this.owner.scene.currentOrder, new CommunityListCallback(this));
		this.owner.scene.loadingIndicator.show();
		if (MisaTorLogger.isDebugEnabled()) {
			MisaTorLogger.debugWithTag(CommunitySelectionScene.TAG, "requestLevels() request sent for mCurrentDifficulty'" + this.owner.scene.currentDifficulty + "' mCurrentSizeList='" + this.owner.scene.currentSizeList + "' mCurrentOrder='" + this.owner.scene.currentOrder + "'");
		}
	}
}
