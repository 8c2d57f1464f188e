/*
 * Progress record for one achievement type: best value reached, whether it is achieved, and
 * whether its toast was shown.
 */
package com.misator.engine.andengine.ads.model;

import com.misator.engine.andengine.ads.AchievementManager;

public final class AchievementData {
	public final AchievementType type;
	public int bestValue;

	public boolean achieved;

	public boolean toastShown;

	/**
	 * Starts bestValue at the type's getPoints(), which is 0 for cumulative types and -1
	 * otherwise, with neither flag set.
	 */
	public AchievementData(AchievementType pType) {
		this(pType, pType.getPoints(), false, false);
	}

	public AchievementData(final AchievementType pType, final int pBestValue, final boolean pAchieved, final boolean pToastShown) {
		this.type = pType;
		this.bestValue = pBestValue;
		this.achieved = pAchieved;
		this.toastShown = pToastShown;
	}

	@Override
	public final String toString() {
		return "AchievementData [mType=" + this.type + ", mBestValue=" + bestValue + ", mAchieved=" + achieved + ", mToastShown=" + toastShown + "]";
	}

	/**
	 * Passes bestValue and this type through AchievementManager.clampValue rather than returning
	 * bestValue directly.
	 */
	public final int getDisplayValue() {
		return AchievementManager.clampValue(bestValue, this.type);
	}
}
