/*
 * Reports completion through onComplete, or failure with a message string through onError.
 */
package com.misator.engine.andengine.ads;

public interface StatusCallback {
	void onComplete();

	void onError(final String pString);
}
