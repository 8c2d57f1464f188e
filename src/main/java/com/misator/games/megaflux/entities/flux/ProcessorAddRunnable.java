/*
 * Queued by SpriteLoadCallback: it calls ap() on the given sprite, then passes it to
 * FluxUpdater.spritePool's c() only when that pool is non-null.
 */
package com.misator.games.megaflux.entities.flux;

import org.andengine.c.f.a_2;

final class ProcessorAddRunnable implements Runnable {

	final SpriteLoadCallback callback;

	ProcessorAddRunnable(
			SpriteLoadCallback callback, a_2 sprite) {
		this.callback = callback;
		this.sprite = sprite;
	}

	private final a_2 sprite;
	
	@Override
	public void run() {
		this.sprite.ap();
		if (FluxUpdater.spritePool != null) {
			FluxUpdater.spritePool.c(this.sprite);
		}
	}

}
