/*
 * VirusInfectionRunnable hands this, inside a c.a.h object built with 0.4f, to the destruction
 * sprite. Its two-argument a() passes that sprite to EntityDetacher.detach(); the one-argument a()
 * is empty.
 */
package com.misator.games.megaflux.entities.flux;

import com.misator.engine.andengine.ads.EntityDetacher;

import org.andengine.c.f.a_2;

final class VirusHideCallback implements org.andengine.c.a.j {

	final VirusInfectionRunnable runnable;
	
	VirusHideCallback(VirusInfectionRunnable owner, a_2 vDestruction) {
		runnable = owner;
		this.vDestruction = vDestruction;
	}

	private final a_2 vDestruction;

	@Override
	public void a(Object pPathModifier) {
	}

	@Override
	public void a(org.andengine.d.h.f pModifier, Object pFluxEntity) {
		EntityDetacher.detach(this.vDestruction);
	}

}
