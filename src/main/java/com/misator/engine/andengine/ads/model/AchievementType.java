/*
 * Defines one achievement by id, name, display position, threshold with its ThresholdType, and
 * cumulative and secret flags. Static icons and the secret description resource are shared by
 * every type and set through setIcons. Name and description resources and a custom icon are set
 * per type after construction. getThreshold converts the raw threshold through an optional
 * TimeFormat, while getRawThreshold returns it as given.
 */
package com.misator.engine.andengine.ads.model;

import com.misator.engine.andengine.activities.BaseActivity;
import com.misator.games.megaflux.R;

import java.util.Locale;

public class AchievementType {
	/** for logs and debugging */
	private final static String logTag = AchievementType.class.getSimpleName();

	/**
	 * Shared by all types and null until setIcons is called.
	 */
	private static ResourceType unlockedIcon;
	private static ResourceType secretIcon;

	/**
	 * Shown instead of the real description for secret types that are still locked.
	 */
	private static int secretDescriptionRes;

	private static ResourceType lockedIcon;

	/**
	 * getIcon without a custom icon, getDisplayIcon, and getDescription on a locked secret type
	 * all read these statics, so this must run first.
	 */
	public static void setIcons(final ResourceType pUnlockedIcon, final ResourceType pSecretIcon, final ResourceType pLockedIcon) {
		AchievementType.unlockedIcon = pUnlockedIcon;
		AchievementType.secretIcon = pSecretIcon;
		AchievementType.secretDescriptionRes = R.string.achievement_secret_description;

		AchievementType.lockedIcon = pLockedIcon;
	}

	private int descriptionRes;
	private final int id;
	private final String name;
	private final int displayPosition;

	private int nameRes = -1;

	private final int threshold;
	private final ThresholdType thresholdType;
	private final boolean cumulative;
	private final boolean secret;

	/**
	 * Optional unit the threshold is converted to for display.
	 */
	private final TimeFormat timeFormat;

	private ResourceType customIcon;

	/**
	 * Boolean achievements get threshold 1, are not cumulative and have no time format. The type
	 * check runs after delegation, so a non-BOOLEAN type throws IllegalStateException.
	 */
	public AchievementType(final int pId, final String pName, final int pDisplayPosition, final ThresholdType pThresholdType, final boolean pIsSecret) {
		this(pId, pName, pDisplayPosition, 1, pThresholdType, false, pIsSecret, null);
		if (!ThresholdType.BOOLEAN.equals(pThresholdType)) throw new IllegalStateException("AchievementType(pThresholdType='" + pThresholdType + "', pIsSecret='" + pIsSecret + "') type must be BOOLEAN !");
	}

	public AchievementType(final int pId, final String pName, final int pDisplayPosition, final int pThreshold, final ThresholdType pThresholdType, final boolean pIsCumulative, final boolean pIsSecret) {
		this(pId, pName, pDisplayPosition, pThreshold, pThresholdType, pIsCumulative, pIsSecret, null);
	}

	/**
	 * pTimeFormat may be null, in which case getThreshold returns the raw threshold unchanged.
	 */
	public AchievementType(final int pId, final String pName, final int pDisplayPosition, final int pThreshold, final ThresholdType pThresholdType, final boolean pIsCumulative,
			final boolean pIsSecret, final TimeFormat pTimeFormat) {

		this.id = pId;
		this.name = pName;
		this.displayPosition = pDisplayPosition;
		this.threshold = pThreshold;
		this.thresholdType = pThresholdType;
		this.cumulative = pIsCumulative;
		this.secret = pIsSecret;
		this.timeFormat = pTimeFormat;
	}

	@Override
	public String toString() {
		return "AchievementType [mId=" + this.id + ", mName=" + this.name + ", mDisplayPosition=" + this.displayPosition + ", mThreshold=" + this.threshold + ", mThresholdType=" + this.thresholdType
				+ ", mIsCumulative=" + this.cumulative + ", mIsSecret=" + this.secret + ", mTimeFormat=" + this.timeFormat + "]";
	}

	/**
	 * Returns 0 for cumulative types and -1 otherwise; AchievementData uses this as its initial
	 * bestValue.
	 */
	public final int getPoints() {

		return (this.cumulative) ? 0 : -1;
	}

	public final String getName() {
		return this.name;
	}

	public final String getDisplayName(BaseActivity pActivity) {
		// When nameRes is -1, the name of the type is lower-cased and used as the display name.
		if (this.nameRes != -1) return pActivity.getString(this.nameRes);
		else return this.name.toLowerCase(Locale.ENGLISH);
	}

	/**
	 * Locked secret types get the shared secret description. Unlocked or non-secret types get
	 * their own description resource.
	 */
	public final String getDescription(BaseActivity pActivity, boolean pIsUnlocked) {
		return pActivity.getString((this.secret && !pIsUnlocked) ? secretDescriptionRes : this.descriptionRes);
	}

	/**
	 * Returns the custom icon when one is set, otherwise the shared locked icon.
	 */
	public final ResourceType getIcon() {
		return (this.customIcon == null) ? lockedIcon : this.customIcon;
	}

	/**
	 * Secret types get the shared secret icon and others the shared unlocked icon; customIcon is
	 * not consulted here.
	 */
	public final ResourceType getDisplayIcon() {
		final ResourceType lSpriteRef = unlockedIcon;
		return (this.secret) ? secretIcon : lSpriteRef;
	}

	/**
	 * @return the threshold, converted with the time format if there is one
	 */
	public final int getThreshold() {
		// Example: raw 7200 with HOURS gives 7200 / 3600 = 2. Integer division drops the
		// remainder, so 5400 gives 1.
		int lThreshold = this.threshold;
		if (this.timeFormat != null) {
			lThreshold = this.timeFormat.convert(lThreshold);
		}
		return lThreshold;
	}

	public final int getId() {
		return this.id;
	}

	public final int getDisplayPosition() {
		return this.displayPosition;
	}

	public final boolean isCumulative() {
		return this.cumulative;
	}

	public final int getRawThreshold() {
		return this.threshold;
	}

	public final ThresholdType getThresholdType() {
		return this.thresholdType;
	}

	public final TimeFormat getTimeFormat() {
		return this.timeFormat;
	}

	public final void setDescriptionRes(final int pDescriptionStringRefID) {
		this.descriptionRes = pDescriptionStringRefID;
	}

	public final void setCustomIcon(ResourceType customIcon) {
		this.customIcon = customIcon;
	}

	public final void setNameRes(final int pNameRefID) {
		this.nameRes = pNameRefID;
	}

}
