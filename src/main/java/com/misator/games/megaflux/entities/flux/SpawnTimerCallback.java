/*
 * Called by VirusSpawner's timer, which is built with 0.5f. While the spawner is enabled, each
 * call takes a particle from the pool's e() and gives a random x and y to the particle's c()
 * object. It then adds a 2f timer with a FluxSpawnCallback and the particle to the scene.
 */
package com.misator.games.megaflux.entities.flux;

import org.andengine.c.b.c_2;

final class SpawnTimerCallback implements org.andengine.b.b.c.a {

	final VirusSpawner spawner;
	
	SpawnTimerCallback(VirusSpawner spawner) {
		this.spawner = spawner;
	}

	@Override
	public void a(org.andengine.b.b.c.b time) {
		if (this.spawner.enabled) {

			// Math.random() lies in [0,1), so with minX 0 and maxX 480 a draw of 0.25 gives x =
			// 120.
			float desiredX = (float)Math.random() * (this.spawner.maxX - this.spawner.minX) + this.spawner.minX;
			float desiredY = (float)Math.random() * (this.spawner.maxY - this.spawner.minY) + this.spawner.minY;

			VirusSpawner owner = this.spawner;

			c_2 newParticle = (c_2)owner.pool.e();
			((org.andengine.c.b.a.b)newParticle.c()).a(desiredX,
					desiredY);
			// remove the particle again after two seconds
			org.andengine.b.b.c.b particleTimer = 
					new org.andengine.b.b.c.b(2f, 
							new FluxSpawnCallback(owner, newParticle));
			owner.scene.a(particleTimer);
			owner.scene.a(newParticle);
		}
	}

}
