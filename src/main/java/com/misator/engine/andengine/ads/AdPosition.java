package com.misator.engine.andengine.ads;

/**
 * Placements for the ad views; only these two are defined.
 */
public enum AdPosition {
	/** Ads centered at the bottom of the screen. */
	@SuppressWarnings("javadoc")
	BOTTOM_CENTERED,
	/** Ads in the top-right corner. */
	@SuppressWarnings("javadoc")
	TOP_RIGHT;
}
