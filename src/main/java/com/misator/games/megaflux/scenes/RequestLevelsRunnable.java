/*
 * Sends the community level-list request for the owning ReloadRunnable's scene, using its current
 * difficulty, sizes and sort order, with a CommunityListCallback built from this object, then
 * shows the waiting popup.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.MisaTorLogger;

final class RequestLevelsRunnable implements Runnable {
	final ReloadRunnable	owner;

	RequestLevelsRunnable(ReloadRunnable paramReloadRunnable) {
		this.owner = paramReloadRunnable;
	}

	@Override
	public final void run() {
		this.owner.scene.levelSyncer.getLevelList(this.owner.scene.getActivity(), this.owner.scene.difficulty, this.owner.scene.currentSizes, this.owner.scene.sortOrder, new CommunityListCallback(this));
		this.owner.scene.waitingPopup.show();
		// The debug message is built only when debug logging is on.
		if (MisaTorLogger.isDebugEnabled()) {
			MisaTorLogger.debugWithTag(CommunitySelectionScene.TAG, "requestLevels() request sent for mCurrentDifficulty'" + this.owner.scene.difficulty + "' mCurrentSizeList='" + this.owner.scene.currentSizes + "' mCurrentOrder='" + this.owner.scene.sortOrder + "'");
		}
	}
}
