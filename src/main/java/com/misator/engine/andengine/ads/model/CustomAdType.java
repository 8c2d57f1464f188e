/*
 * Immutable ad description holding an image resource id and one click target. The target is either
 * a URL or a Runnable, and each constructor leaves the other null.
 */
package com.misator.engine.andengine.ads.model;

/**
 * An ad with an image, opening a URL or running an action when clicked.<br>
 *
 */
public final class CustomAdType {
	public final int imageRefId;
	public final String onClickUrl;
	public final Runnable onClickRunnable;
	private final String adName;

	public CustomAdType(String pAdName, int pImageRefID, String pOnClickURL) {
		super();
		this.adName = pAdName;
		this.imageRefId = pImageRefID;
		this.onClickUrl = pOnClickURL;
		this.onClickRunnable = null;
	}

	public CustomAdType(String pAdName, int pImageRefID, Runnable pButtonOnClick) {
		super();
		this.adName = pAdName;
		this.imageRefId = pImageRefID;
		this.onClickRunnable = pButtonOnClick;
		this.onClickUrl = null;
	}

	@Override
	public final String toString() {
		// Prints name and URL, but shows the image id as dots and the runnable as dots when
		// present.
		return "CustomAdType [mAdName=" + this.adName + ", mImageRefId=..., mOnClickUrl=" + ((this.onClickUrl != null) ? this.onClickUrl : "null") + ", mOnClickRunnable="
				+ ((this.onClickRunnable != null) ? "..." : "null") + "]";
	}
}
