/*
 * Packed texture split into a grid of tileColumns by tileRows tiles that reports itself as tiled.
 * Its only constructor requires padding, unlike its parent's two-argument one.
 */
package com.misator.engine.andengine.ads.model;

public final class PackedTiledTexture extends PackedTexture implements TiledResourceType {
	public final int tileColumns;
	public final int tileRows;

	public PackedTiledTexture(TexturePackType pTexturePack, int pTextureIdInPack, int pTileColumns, int pTileRows, float pPadding) {
		super(pTexturePack, pTextureIdInPack, pPadding);
		this.tileColumns = pTileColumns;
		this.tileRows = pTileRows;
	}

	@Override
	public final boolean isTiled() {
		return true;
	}

	@Override
	public final String toString() {
		// Padding is not printed.
		return "PackedTiledTextureType [mTexturePackType=" + this.texturePack + ", mTextureIdInPack=" + this.textureIdInPack + ", mTileColumns=" + this.tileColumns
				+ ", mTileRows=" + this.tileRows + "]";
	}
}
