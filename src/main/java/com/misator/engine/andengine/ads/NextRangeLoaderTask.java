package com.misator.engine.andengine.ads;

/**
 * Loads the range starting one past retryCount, after clearing cancelled, showing the popup and
 * setting LOADING_RANGE.
 */
final class NextRangeLoaderTask implements Runnable {

	final NextRangeLoader owner;

	NextRangeLoaderTask(final NextRangeLoader owner) {
		this.owner = owner;
	}
	
	public final void run() {
		
		// For example, retryCount 4 gives rank 5, and a negative retryCount is raised to 1.
		final int rank = Math.max(this.owner.owner.retryCount + 1, 1);
		if (rank > 0) {
			this.owner.owner.cancelled = false;
			this.owner.owner.waitingPopup.show();
			this.owner.owner.requestState = LoadState.LOADING_RANGE;
			this.owner.owner.scoresController.loadRangeAtRank(rank);
		}
	}
}
