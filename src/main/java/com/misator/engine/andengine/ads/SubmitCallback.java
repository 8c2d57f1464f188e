/*
 * Receives the progress of a score submission across several modes.
 */
package com.misator.engine.andengine.ads;

public interface SubmitCallback {
	void onAllSubmitted();
	void onRankReceived(int pMode, int pUserRank);
	void onAllRanksReceived();
};
