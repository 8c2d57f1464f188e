package com.misator.engine.andengine.entities;

/** Notified when the displayed page changes */
public interface PageChangeListener {

	/**
	 * Gets the 1-based target page before animation starts. Also fires when the page is unchanged.
	 */
	void onPageChanged(int page);
}
