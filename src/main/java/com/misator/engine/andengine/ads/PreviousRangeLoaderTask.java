package com.misator.engine.andengine.ads;

/**
 * Loads the range one rangeLength before pendingAttempts, after clearing cancelled, showing the
 * popup and setting LOADING_RANGE.
 */
final class PreviousRangeLoaderTask implements Runnable {

	final PreviousRangeLoader owner;
	
	PreviousRangeLoaderTask(final PreviousRangeLoader owner) {
		this.owner = owner;
	}
	
	public final void run() {

		// For example, pendingAttempts 25 with rangeLength 10 gives 15, and pendingAttempts 5
		// gives max(-5, 1) = 1.
		final int rank = Math.max(this.owner.owner.pendingAttempts - this.owner.owner.rangeLength, 1);
		if(rank > 0) {
			this.owner.owner.cancelled = false;
			this.owner.owner.waitingPopup.show();
			this.owner.owner.requestState = LoadState.LOADING_RANGE;
			this.owner.owner.scoresController.loadRangeAtRank(rank);
		}
	}
}
