/*
 * Common contract of font descriptions: the underlying FontType, a settable name and a base
 * description.
 */
package com.misator.engine.andengine.ads.model;

public interface FontDescriptor {
	public FontType getFontType();
	
	public void setFontName(String pFontname);
	
	public FontDescriptor getBaseFontType();
}
