/*
 * Names a texture pack by its XML file and an optional low-quality XML file.
 */
package com.misator.engine.andengine.ads.model;

public final class TexturePackType {

	public final String xmlFilename;
	private final String lowQualityXmlFilename;

	public TexturePackType(String pXmlFilename, String pLowQualityXmlFilename) {
		super();
		this.xmlFilename = pXmlFilename;
		this.lowQualityXmlFilename = pLowQualityXmlFilename;
	}

	@Override
	public final String toString() {
		return "TexturePackType [mXmlFilename='" + this.xmlFilename + "'" + ", mLowQualityXmlFilename='" + this.getEffectiveXmlFilename() + "'" + "]";
	}

	/**
	 * Returns the low-quality file when given, otherwise the normal one. toString prints this
	 * result under the low-quality label, so it shows the normal file when there is no low-quality
	 * one.
	 */
	public final String getEffectiveXmlFilename() {
		return (this.lowQualityXmlFilename != null) ? this.lowQualityXmlFilename : this.xmlFilename;
	}
}
