package com.misator.games.megaflux.entities.flux;

import com.misator.engine.andengine.AndEngineConfig;

/**
 * Periodically spawns flux particles at random
 * positions inside a spawn area.
 */
public final class VirusSpawner implements org.andengine.b.b.d {

	/**
	 * Until setSpawnArea is called, the spawn area is 0 to AndEngineConfig.zoom on x and 0 to
	 * AndEngineConfig.scale on y.
	 */
	float minX = 0F;
	float maxX = AndEngineConfig.zoom;
	float minY = 0F;
	float maxY = AndEngineConfig.scale;
	
	/**
	 * The scene this virus spawner is displaying on.
	 */
	org.andengine.c.a_2 scene;
	
	/**
	 * Whether this spawner is active.
	 */
	public boolean enabled;
	
	private org.andengine.b.b.c.b timer;
	
	/**
	 * Pool of reusable particles.
	 */
	FluxSpritePool pool;
	
	/**
	 * 
	 * @param scene The scene this virus spawner will
	 * display on.
	 * @param vertexManager The buffer manager to use.
	 */
	public VirusSpawner(org.andengine.c.a_2 scene, org.andengine.opengl.d.e vertexManager) {
		super();
		this.scene = scene;
		// Starts disabled. The timer is still built and updated, but SpawnTimerCallback creates
		// nothing until enabled is set.
		enabled = false;
		this.timer = new org.andengine.b.b.c.b(0.5f, 
				true, 
				new SpawnTimerCallback(this));
		this.pool = new FluxSpritePool(this, vertexManager, (byte) 0);
	}

	@Override
	public void a(float pSecondsElapsed) {
		// The timer only advances through this method, so spawning stops whenever the owner stops
		// calling it.
		this.timer.a(pSecondsElapsed);
	}

	
	@Override
	public void h_() {
		// enabled is cleared here as well as being passed on to the timer, so spawning stays off
		// until enabled is set again.
		this.enabled = false;
		this.timer.h_();
	}
	
	/**
	 * Define the area in which spawns can occur.
	 * @param minX Minimum x value for spawn.
	 * @param maxX Maximum x value for spawn.
	 * @param minY Minimum y value for spawn.
	 * @param maxY Maximum y value for spawn.
	 */
	public void setSpawnArea(float minX, float maxX, float minY, float maxY) {
		// There is no check that min is below max. If min is above max, positions fall between max
		// and min instead, and equal bounds give a fixed coordinate.
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}

}
