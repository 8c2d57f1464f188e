/*
 * Pool of animated sprites made from the four ANIM_FLUX_DESTRUCTION textures in
 * DESTRUCTION_FRAMES. a() chooses the frame from b() plus c(), falling back to a random frame.
 * a(Object) calls c(), as(), ar() and h_() on the item, then this.f().
 */
package com.misator.games.megaflux.entities.pools;

import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.catalog.GameSprite;

import org.andengine.c.f.a_2;

/**
 * A pool of flux destruction animations.
 */
public final class FluxDestructionPool extends org.andengine.d.a.e.a {
	
	private static final GameSprite[] DESTRUCTION_FRAMES = new GameSprite[] {
		GameSprite.ANIM_FLUX_DESTRUCTION_00,
		GameSprite.ANIM_FLUX_DESTRUCTION_01,
		GameSprite.ANIM_FLUX_DESTRUCTION_02,
		GameSprite.ANIM_FLUX_DESTRUCTION_03
	};
	private final org.andengine.opengl.d.e vertexManager;
	
	@Override
	protected Object a() {
		
		int poolCount = this.c();
		// When b() + c() is below 4, that sum indexes the frame: for example, 1 plus 2 gives 3,
		// ANIM_FLUX_DESTRUCTION_03. At 4 or more, randomArrayElement picks any of the four.
		int nextIndex = 
			this.b() + poolCount;
		
		// one of each frame first, random frames afterwards
		if (nextIndex < DESTRUCTION_FRAMES.length) {
			
			a_2 result = new a_2(
					0, 0,
					TextureManager.getTiledTextureRegion(
							DESTRUCTION_FRAMES[nextIndex].getTexture()).m(),
					this.vertexManager);
			
			return result;
		} else {
			a_2 result = new a_2(
					0, 0,
					TextureManager.getTiledTextureRegion(
							((GameSprite) EngineUtils.randomArrayElement(
									DESTRUCTION_FRAMES)).getTexture()).m(),
					this.vertexManager);
			return result;
		}
		
	}

	@Override
	protected void a(Object pItem) {
		a_2 tile = (a_2)pItem;
		tile.c();
		tile.as();
		tile.ar();
		tile.h_();
		this.f();
	}

	@Override
	protected void b(Object pItem) {}
	
	public FluxDestructionPool(org.andengine.opengl.d.e vertexManager) {
		// Passes DESTRUCTION_FRAMES.length, which is 4, to the superclass constructor.
		this(DESTRUCTION_FRAMES.length, vertexManager);
	}
	
	private FluxDestructionPool(int initialSize, org.andengine.opengl.d.e vertexManager) {
		super(initialSize);
		this.vertexManager = vertexManager;
	}

}
