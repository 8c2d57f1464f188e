package com.misator.engine.andengine.ads;

/**
 * Unless a request is already in progress, stores a FirstPageLoaderTask as the owner's
 * pendingAction and runs it, so a retry repeats the same load.
 */
final class FirstPageLoader implements Runnable {

	final ScoreloopController owner;
	
	FirstPageLoader(final ScoreloopController owner) {
		this.owner = owner;
	}
	
	/**
	 * Loads the first page of the ranking.
	 */
	@Override
	public final void run() {
		
		if(!ScoreloopController.isRequestInProgress(this.owner)) {
			this.owner.pendingAction = new FirstPageLoaderTask(this);
			this.owner.pendingAction.run();
		}
	}	
}
