package com.misator.engine.andengine.ads.model;

/**
 * Converts a value in seconds to hours or minutes; SECONDS leaves it unchanged.
 */
public enum TimeFormat {

	HOURS, MINUTES, SECONDS;

	public final int convert(int pMillis) {
		switch (this) {
		case HOURS:
			// Integer division truncates: 7199 gives 1 hour and 59 gives 0 minutes.
			return pMillis / 3600;
		case MINUTES:
			return pMillis / 60;
		default:
			return pMillis;
		}
	}

}
