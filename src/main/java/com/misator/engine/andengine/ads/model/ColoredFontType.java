/*
 * Pairs a base FontType with a color. Both getFontType and getBaseFontType return that base font,
 * although subclasses may override the latter.
 */
package com.misator.engine.andengine.ads.model;

/**
 * The font name is set when fonts are loaded so it is not final.
 */
public class ColoredFontType implements FontDescriptor {

	/**
	 * Package-private so subclasses can print it in their toString.
	 */
	String fontName;
	public final FontType baseFont;
	public final int color;

	public ColoredFontType(FontDescriptor pBaseFont, final int pColor) {
		super();
		// Only a plain FontType is accepted as base, so wrapping another ColoredFontType throws.
		// fontName is still null at this point, so the message prints null.
		if (!(pBaseFont instanceof FontType)) throw new IllegalStateException("ColoredFontType(pFontname=" + ((fontName != null) ? fontName : "null") + ", pBaseFontType=" + pBaseFont + ", pColor="
				+ pColor + ") KO: pBaseFontType must be of type FontType");
		this.fontName = null;
		this.baseFont = (FontType) pBaseFont;
		this.color = pColor;
	}

	@Override
	public String toString() {
		return "ColoredFontType [mFontname=" + ((fontName != null) ? fontName : "null") + ", mColor=" + this.color + ", mBaseFontType=" + this.baseFont + "]";
	}

	@Override
	public final FontType getFontType() {
		return this.baseFont;
	}

	@Override
	public FontDescriptor getBaseFontType() {
		return this.baseFont;
	}

	@Override
	public final void setFontName(String pFontname) {
		this.fontName = pFontname;
	}
}
