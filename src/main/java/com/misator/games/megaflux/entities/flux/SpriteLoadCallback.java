/*
 * b_2 listener whose a(a_2) queues a ProcessorAddRunnable for the given sprite on the updater
 * scene's activity through d(). Its no-argument a() does nothing.
 */
package com.misator.games.megaflux.entities.flux;

import org.andengine.c.f.a_2;
import org.andengine.c.f.b_2;

final class SpriteLoadCallback implements b_2 {

	final FluxUpdater updater;
	
	SpriteLoadCallback(FluxUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void a() {
		
	}

	@Override
	public void a(a_2 pAnimatedSprite) {
		// detach and recycle the finished animation
		updater.scene.getActivity().d(new ProcessorAddRunnable(this, pAnimatedSprite));
	}

}
