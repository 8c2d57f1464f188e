package com.misator.engine.andengine.ads;

/**
 * Always loads from rank 1, after clearing the cancelled flag, showing the waiting popup and
 * setting LOADING_RANGE.
 */
final class FirstPageLoaderTask implements Runnable {

	final FirstPageLoader owner;

	FirstPageLoaderTask(final FirstPageLoader owner) {
		this.owner = owner;
	}
	
	
	public final void run() {
		
		this.owner.owner.cancelled = false;
		this.owner.owner.waitingPopup.show();
		this.owner.owner.requestState = LoadState.LOADING_RANGE;
		this.owner.owner.scoresController.loadRangeAtRank(1);
	}
}
