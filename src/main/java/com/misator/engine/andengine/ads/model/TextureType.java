/*
 * Single-file texture with a low-quality file name, zero padding and a scale-to-screen flag. The
 * public constructor always sets that flag to false.
 */
package com.misator.engine.andengine.ads.model;

public class TextureType implements ResourceType {
	public final String filename;
	public final String lowQualityFilename;
	private final float padding;

	public final boolean scaleToScreen;

	public TextureType(String pFilename, String pLowQualityFilename) {
		this(pFilename, pLowQualityFilename, false);
	}

	private TextureType(String pFilename, String pLowQualityFilename, boolean pScaleToScreen) {
		this.filename = pFilename;
		this.lowQualityFilename = pLowQualityFilename;
		this.padding = 0F;
		this.scaleToScreen = pScaleToScreen;
	}

	@Override
	public boolean isTiled() {
		return false;
	}

	@Override
	public String toString() {
		// The low-quality name is printed only when it differs from the main file name.
		return "TextureType [mFilename=" + this.filename + ((this.lowQualityFilename.equals(this.filename)) ? "" : ", mLowQualityFilename=" + this.lowQualityFilename)
				+ ", mScaleToScreen=" + this.scaleToScreen + "]";
	}

	@Override
	public final float getPadding() {
		return this.padding;
	}
}
