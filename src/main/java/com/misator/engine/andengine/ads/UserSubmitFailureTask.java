package com.misator.engine.andengine.ads;

/**
 * Calls the callback's onFailure if a callback was given. UserSubmitObserver uses it as the task
 * for validation errors.
 */
final class UserSubmitFailureTask implements Runnable {
	
	final UserSubmitObserver owner;
	private final UserLoadCallback callback;

	UserSubmitFailureTask(final UserSubmitObserver owner, final UserLoadCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	public final void run() {
		if(this.callback != null) {
			this.callback.onFailure();
		}
	}
}
