/*
 * Pool of Flux tile entities sharing one vertex manager. a() creates a Flux. a(Object) calls
 * g(false), calls b(-50f, -50f), then calls i(true), as() and ar(). b(Object) only calls g(false).
 */
package com.misator.games.megaflux.entities.pools;

import com.misator.games.megaflux.entities.Flux;

/**
 * A pool of tile entities (see {@link Flux}).
 */
public final class TileEntityPool extends org.andengine.d.a.e.a {
	
	private final org.andengine.opengl.d.e vertexManager;

	@Override
	protected Object a() {
		return new Flux(this.vertexManager, (byte) 0);
	}

	@Override
	protected void a(Object pItem) {
		
		Flux tile = (Flux)pItem;
		
		tile.g(false);
		tile.b(-50f, -50f);
		tile.i(true);
		tile.as();
		tile.ar();
	}

	@Override
	protected void b(Object pItem) {
		Flux tile = (Flux)pItem;
		tile.g(false);
	}

	private TileEntityPool(org.andengine.opengl.d.e vertexManager) {
		super(0);
		this.vertexManager = vertexManager;
	}

	public TileEntityPool(org.andengine.opengl.d.e vertexManager, byte unused) {
		this(vertexManager);
	}

}
