package com.misator.engine.andengine.ads;

import com.scoreloop.client.android.core.controller.RankingController;

/**
 * Unless a request is in progress, it either fetches the rank first, when rangeOffset is not
 * positive, by running RankRangeTask, or runs RankingLoaderTask directly. Either task becomes
 * pendingAction.
 */
final class RankingLoader implements Runnable {

	final ScoreloopController owner;

	RankingLoader(final ScoreloopController owner) {
		this.owner = owner;
	}
	
	public final void run() {

		if(!ScoreloopController.isRequestInProgress(this.owner)) {
			final RankingLoaderTask loaderTask = new RankingLoaderTask(this);
			if (this.owner.rangeOffset <= 0) { // Rank not known yet: fetch it first
				
				// The controller is created only once, so its RankRangeObserver keeps the
				// loaderTask from the first call that reached this point.
				if (this.owner.rankingController == null) {
					this.owner.rankingController = new RankingController(new RankRangeObserver(this, loaderTask));
				}
				this.owner.pendingAction = new RankRangeTask(this);
				this.owner.pendingAction.run();
			} else {
				this.owner.pendingAction = loaderTask;
				this.owner.pendingAction.run();
			}
		}
	}
}
