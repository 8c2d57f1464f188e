/*
 * Per-particle timer callback from SpawnTimerCallback: it passes the received timer object to the
 * scene's b(), calls the particle's ap(), then gives the particle to the pool's c().
 */
package com.misator.games.megaflux.entities.flux;

import org.andengine.c.b.c_2;

final class FluxSpawnCallback implements org.andengine.b.b.c.a {

	private final c_2 particle;
	
	final VirusSpawner spawner;
	
	FluxSpawnCallback(VirusSpawner spawner, c_2 particle) {
		this.spawner = spawner;
		this.particle = particle;
	}

	@Override
	public void a(org.andengine.b.b.c.b time) {
		this.spawner.scene.b(time);
		particle.ap();
		this.spawner.pool.c(this.particle);
	}

}
