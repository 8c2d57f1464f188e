package com.misator.engine.andengine.ads;

/**
 * Unless a request is in progress, stores a PreviousRangeLoaderTask as the owner's pendingAction
 * and runs it.
 */
final class PreviousRangeLoader implements Runnable {

	final ScoreloopController owner;

	PreviousRangeLoader(final ScoreloopController owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {

		if(!ScoreloopController.isRequestInProgress(this.owner)) {
			this.owner.pendingAction = new PreviousRangeLoaderTask(this);
			this.owner.pendingAction.run();
		}
	}
}
