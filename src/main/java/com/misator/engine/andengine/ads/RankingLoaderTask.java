package com.misator.engine.andengine.ads;

final class RankingLoaderTask implements Runnable {

	final RankingLoader owner;

	RankingLoaderTask(final RankingLoader owner) {
		this.owner = owner;
	}
	
	public void run() {
		
		this.owner.owner.cancelled = false;
		this.owner.owner.waitingPopup.show();
		this.owner.owner.requestState = LoadState.LOADING_RANGE; 
		// The start is rangeOffset - rangeLength + 1. For example, 25 - 10 + 1 = 16. Clamped to 1:
		// offset 5 with length 10 gives 1.
		this.owner.owner.scoresController.loadRangeAtRank(Math.max(1, this.owner.owner.rangeOffset - this.owner.owner.rangeLength + 1));
	}
}
