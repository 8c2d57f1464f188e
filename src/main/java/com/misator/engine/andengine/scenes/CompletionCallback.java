/*
 * Declares a callback whose single method reports that an operation has finished.
 */
package com.misator.engine.andengine.scenes;

public interface CompletionCallback {
	public void onComplete();
}
