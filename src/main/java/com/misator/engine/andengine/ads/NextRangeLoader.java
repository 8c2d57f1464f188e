package com.misator.engine.andengine.ads;

/**
 * Unless a request is in progress, stores a NextRangeLoaderTask as the owner's pendingAction and
 * runs it.
 */
final class NextRangeLoader implements Runnable {

	final ScoreloopController owner;

	NextRangeLoader(final ScoreloopController owner) {
		this.owner = owner;
	}
	
	public final void run() {
		
		if(!ScoreloopController.isRequestInProgress(this.owner)) {
			this.owner.pendingAction = new NextRangeLoaderTask(this);
			this.owner.pendingAction.run();
		}
	}
}
