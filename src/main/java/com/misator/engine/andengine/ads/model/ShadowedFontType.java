/*
 * Colored font with a fixed dark gray shadow offset by 1F. Base font, color and name handling come
 * from ColoredFontType, so the base must be a plain FontType.
 */
package com.misator.engine.andengine.ads.model;

import android.graphics.Color;

public final class ShadowedFontType extends ColoredFontType {
	public final int shadowColor;
	public final float shadowOffset;

	public ShadowedFontType(FontDescriptor pBaseFontType, final int pColor) {
		super(pBaseFontType, pColor);
		this.shadowColor = Color.DKGRAY;
		this.shadowOffset = 1F;
	}

	@Override
	public final String toString() {
		return "ShadowedFontType [mFontname=" + ((fontName != null) ? fontName : "null") + ", mColor=" + this.color + ", mShadowColor=" + this.shadowColor + ", ShadowOffset=" + this.shadowOffset
				+ ", mBaseFontType=" + this.baseFont + "]";
	}
}
