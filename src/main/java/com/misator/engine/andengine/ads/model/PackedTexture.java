/*
 * Texture taken from a texture pack, picked by its id within the pack. The two-argument
 * constructor sets padding to 0F. It is not tiled, while PackedTiledTexture overrides isTiled.
 */
package com.misator.engine.andengine.ads.model;

public class PackedTexture implements ResourceType {
	public final TexturePackType texturePack;
	public final int textureIdInPack;
	private final float padding;

	public PackedTexture(TexturePackType pTexturePack, int pTextureIdInPack) {
		this(pTexturePack, pTextureIdInPack, 0F);
	}

	public PackedTexture(TexturePackType pTexturePack, int pTextureIdInPack, float pPadding) {
		this.texturePack = pTexturePack;
		this.textureIdInPack = pTextureIdInPack;
		this.padding = pPadding;
	}

	@Override
	public boolean isTiled() {
		return false;
	}

	@Override
	public String toString() {
		// Padding is left out of the text.
		return "PackedTextureType [mTexturePackType=" + this.texturePack + ", mTextureIdInPack=" + this.textureIdInPack + "]";
	}

	@Override
	public final float getPadding() {
		return this.padding;
	}
}
