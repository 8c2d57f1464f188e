/*
 * Callback with a start notice, integer progress updates and a start-end range.
 */
package com.misator.engine.andengine.ads;

interface IntCallback {
	void onStart();

	void onProgress(final int pProgress);

	void onRange(final int pStart, final int pEnd);
}
