package com.misator.engine.andengine.ads;

/**
 * Reruns the pendingAction reached through owner.cancelPopup.owner, which is the last stored
 * request.
 */
final class NestedRunnable implements Runnable {

	final CancelRunnable owner;
	
	NestedRunnable(final CancelRunnable owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		this.owner.cancelPopup.owner.pendingAction.run();
	}
}
