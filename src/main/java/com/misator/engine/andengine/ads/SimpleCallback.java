/*
 * One no-argument method, onDone, for callers that need only a completion signal.
 */
package com.misator.engine.andengine.ads;

public interface SimpleCallback {
	void onDone();
}
