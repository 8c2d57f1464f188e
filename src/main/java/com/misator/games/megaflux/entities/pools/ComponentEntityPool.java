/*
 * Pool of FluxSprite objects sharing one vertex manager. a() creates a new FluxSprite, a(Object)
 * calls as() and then ar() on the item, and b(Object) does nothing.
 */
package com.misator.games.megaflux.entities.pools;

import com.misator.games.megaflux.entities.FluxSprite;

/**
 * A pool of component entities (see {@link FluxSprite}).
 */
public final class ComponentEntityPool extends org.andengine.d.a.e.a {
	
	private final org.andengine.opengl.d.e vertexManager;

	@Override
	protected Object a() {
		return new FluxSprite(this.vertexManager);
	}

	@Override
	protected void a(Object pItem) {
		
		FluxSprite component = (FluxSprite)pItem;

		component.as();
		component.ar();
	}

	@Override
	protected void b(Object pItem) {}

	public ComponentEntityPool(org.andengine.opengl.d.e vertexManager) {
		this.vertexManager = vertexManager;
	}

}
