package com.misator.engine.andengine.ads;

/**
 * Loads the ranking range at rank pendingAttempts. It first clears the cancelled flag, shows the
 * waiting popup and sets the state to LOADING_RANGE. If the rank is 0 or lower, it does nothing at
 * all.
 */
final class CurrentRangeLoaderTask implements Runnable {

	final CurrentRangeLoader owner;

	CurrentRangeLoaderTask(final CurrentRangeLoader owner) {
		this.owner = owner;
	}
	
	public final void run() {
		
		final int rank = this.owner.owner.pendingAttempts;
		if (rank > 0) {
			this.owner.owner.cancelled = false;
			this.owner.owner.waitingPopup.show();
			this.owner.owner.requestState = LoadState.LOADING_RANGE;
			this.owner.owner.scoresController.loadRangeAtRank(rank);
		}
	}
}
