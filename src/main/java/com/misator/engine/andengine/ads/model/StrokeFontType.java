/*
 * Colored font with a fixed black stroke of size 1F.
 */
package com.misator.engine.andengine.ads.model;

import android.graphics.Color;

public final class StrokeFontType extends ColoredFontType {
	public final float strokeSize;
	public final int strokeColor;

	public StrokeFontType(FontDescriptor pBaseFontType, final int pColor) {
		super(pBaseFontType, pColor);
		this.strokeSize = 1F;
		this.strokeColor = Color.BLACK;
	}

	@Override
	public final String toString() {
		return "StrokeFontType [mFontname=" + ((fontName != null) ? fontName : "null") + ", mColor=" + this.color + ", mStrokeSize=" + this.strokeSize + ", mStrokeColor=" + this.strokeColor
				+ ", mBaseFontType=" + this.baseFont + "]";
	}

	/**
	 * Returns itself rather than the underlying FontType, unlike ColoredFontType; getFontType
	 * still returns the base font.
	 */
	@Override
	public final FontDescriptor getBaseFontType() {
		return this;
	}
}
