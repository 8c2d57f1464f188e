/*
 * Builds the flux particles that VirusSpawner scatters; SpawnTimerCallback takes each one through
 * e(), and FluxSpawnCallback later passes it to c(). Every call to a() builds a particle from
 * scratch. The two item hooks first forward to the superclass and then set the particle's
 * a(boolean) flag: false in a(Object) and true in b(Object).
 */
package com.misator.games.megaflux.entities.flux;

import com.misator.engine.andengine.ads.TextureManager;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.levels.TileType;

import org.andengine.c.b.c_2;

final class FluxSpritePool extends org.andengine.d.a.e.a {
	
	final VirusSpawner spawner;
	private final org.andengine.opengl.d.e vertexManager;

	@Override
	protected Object a() {
		VirusSpawner owner = this.spawner;
		// Each particle gets one random TileType, whose red, green and blue values feed the
		// c.b.b.f object below.
		TileType type = (TileType) EngineUtils.randomEnumValue(TileType.class);
		org.andengine.opengl.d.e vertexManager = this.vertexManager;
		int index = (int)(Math.random() * 16 * 16);
		org.andengine.opengl.c.d.b region = 
				TextureManager.getTiledTextureRegion(
						GameSprite.FLUXES.getTexture()).
				a(index);

		c_2 particle = new c_2(
				new org.andengine.c.b.a.c(), 
				region,
				vertexManager);
		particle.a(
				new org.andengine.c.b.b.f(
						type.getRed(), 
						type.getGreen(), 
						type.getBlue()));
		particle.a(new org.andengine.c.b.b.a());
		particle.a(new org.andengine.c.b.b.e());
		particle.a(new org.andengine.c.b.b.h());
		particle.a(new org.andengine.c.b.b.i());
		particle.a(new org.andengine.c.b.c.d());
		// Math.round of random() times 8 gives a whole number from 0 to 8, so the scale lies
		// between 0.8 and 1.6 in steps of 0.1. For example, random 0.44 gives 3.52, which rounds
		// to 4, and 0.8 plus 0.4 gives 1.2.
		float particleScale = 0.8f + (float)Math.round(Math.random() * 8) / 10;
		particle.a(
				new org.andengine.c.b.c.f(
						particleScale));
		// fade in, then fade out
		particle.a(
				new org.andengine.c.b.c.a(
						0.0f, 
						0.2f, 
						0.0f, 
						1.0f
			    ));
		particle.a(
				new org.andengine.c.b.c.a(
						0.2f,
						1.0f,
						1.0f,
						0.0f
		    ));
		
		return particle;
	}

	
	@Override
	protected void a(Object pItem) {
		c_2 particle = (c_2)pItem;
		super.a(particle);
		particle.a(false);
	}


	@Override
	protected void b(Object pItem) {
		c_2 particle = (c_2)pItem;
		super.b(particle);
		particle.a(true);
	}
	
	private FluxSpritePool(VirusSpawner spawner, org.andengine.opengl.d.e vertexManager) {
		super(0);
		this.spawner = spawner;
		this.vertexManager = vertexManager;
	}

	public FluxSpritePool(VirusSpawner spawner, org.andengine.opengl.d.e vertexManager, byte unused) {
		this(spawner, vertexManager);
	}

}
