package com.misator.engine.andengine.entities.popups;

/**
 * Passed to GenericWaitingPopup.hide() and called on either dismissal path.
 */
public interface CompletionCallback {
	/** will be called right after the popup has been dismissed **/
	void onComplete();
}
