package com.misator.engine.andengine.ads;

import com.misator.engine.andengine.ads.model.AchievementType;

import java.util.Arrays;
import java.util.List;

/** Class representing a progress update request over an {@link AchievementType}. */
final class AchievementRequest {
	
	final AchievementManager manager;
	
	/** The concerned types. */
	final List types;
	/** The progress update value. */
	final int value;
	/** The animation display flag. */
	final boolean withAnimation;
	
	/**
	 * Constructor with parameters.
	 * 
	 * @param pValue progress update value.
	 * @param pWithAnimation animation showed or not on completion.
	 * @param pTypes concerned types.
	 */
	@SuppressWarnings("boxing")
	public AchievementRequest(AchievementManager manager, int pValue, boolean pWithAnimation, AchievementType... pTypes) {
		this.manager = manager;
		// Arrays.asList wraps the varargs array without copying, so the list is fixed-size and
		// reflects later writes to that array.
		types = Arrays.asList(pTypes);
		value = pValue;
		withAnimation = pWithAnimation;
	}
}
