/*
 * Tiled texture with public tile grid sizes that stay 0 until assigned. Its protected constructor
 * passes null file names.
 */
package com.misator.engine.andengine.ads.model;

public final class TiledTextureType extends TextureType implements TiledResourceType {
	public int tileColumns;
	public int tileRows;

	@Override
	public final boolean isTiled() {
		return true;
	}

	@Override
	public final String toString() {
		// Null-safe comparison, so the null file names from the constructor print without error.
		return "TiledTextureType [mFilename=" + this.filename + ((this.lowQualityFilename == null ? this.filename == null : this.lowQualityFilename.equals(this.filename)) ? "" : ", mLowQualityFilename=" + this.lowQualityFilename)
				+ ", mTileColumns=" + this.tileColumns + ", mTileRows=" + this.tileRows + "]";
	}

	protected TiledTextureType() {
		super(null, null);
	}
}
