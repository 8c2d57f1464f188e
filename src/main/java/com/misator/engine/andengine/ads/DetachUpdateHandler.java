/*
 * Update handler whose a(float) drains EntityDetacher's pending queue and logs how long that took.
 */
package com.misator.engine.andengine.ads;

import com.misator.engine.MisaTorLogger;

final class DetachUpdateHandler implements org.andengine.b.b.d {
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public final void a(final float pSecondsElapsed) {
		// Taken before locking, so the logged time includes any wait for the queue's monitor.
		final long start = System.currentTimeMillis();

		synchronized (EntityDetacher.pendingEntities) {
			EntityDetacher.detachPendingEntities();
		}

		if (MisaTorLogger.isDebugEnabled()) {
			MisaTorLogger.debugWithTag(EntityDetacher.LOG_TAG, "onUpdate(...) took " + (System.currentTimeMillis() - start) + "ms");
		}
	}

	@Override
	public final void h_() {
	}
}
