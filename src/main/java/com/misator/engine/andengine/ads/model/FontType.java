/*
 * Base font description with file name, size and character count, plus a name assigned later.
 * getFontType and getBaseFontType both return this object, so base lookups from derived fonts end
 * here.
 */
package com.misator.engine.andengine.ads.model;

public final class FontType implements FontDescriptor {

	// The font name is set when fonts are loaded so it is not final.
	private String fontName = null;

	public final String fileName;
	public final float size;
	public final int charCount;

	/**
	 * pNbChars is stored as charCount.
	 */
	public FontType(String pFilename, final float pSize, final int pNbChars) {
		super();
		this.fileName = pFilename;
		this.size = pSize;
		this.charCount = pNbChars;
	}

	@Override
	public final String toString() {
		return "FontType [mFontname=" + ((fontName != null) ? fontName : "null") + ", mFilename=" + this.fileName + ", mSize=" + this.size + ", mNbChars=" + this.charCount + "]";
	}

	@Override
	public final FontType getFontType() {
		return this;
	}

	@Override
	public final FontDescriptor getBaseFontType() {
		return this;
	}

	@Override
	public final void setFontName(String pFontname) {
		this.fontName = pFontname;
	}
}
