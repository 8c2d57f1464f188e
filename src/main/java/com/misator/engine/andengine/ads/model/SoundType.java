/*
 * Mutable sound description holding a category and a file name, with volume starting at -1F.
 * toString leaves volume out.
 */
package com.misator.engine.andengine.ads.model;

import com.misator.engine.andengine.ads.SoundCategory;

public final class SoundType {
	public SoundCategory category;
	public String filename;
	public float volume;
	
	public SoundType(SoundCategory pCategory, String pFilename) {
		super();
		this.category = pCategory;
		this.filename = pFilename;
		this.volume = -1F;
	}
	
	public final String toString() {
		return "SoundType [mCategory=" + this.category + ", mFilename=" + this.filename + "]";
	}
}
