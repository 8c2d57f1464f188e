/*
 * Holds one generator update's sprite, GeneratorTile, Direction and TileEntity. When a(a_2) is
 * called, it queues a ProcessorUpdateRunnable with those same values on the scene's activity
 * through d(). The no-argument a() does nothing.
 */
package com.misator.games.megaflux.entities.flux;

import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.board.cell.GeneratorTile;

import org.andengine.c.f.a_2;
import org.andengine.c.f.b_2;

final class ProcessorAnimCallback implements b_2 {

	final FluxUpdater updater;
	private final a_2 sprite;
	private final GeneratorTile generator;
	private final Direction direction;
	private final TileEntity tileEntity;

	ProcessorAnimCallback(
			FluxUpdater updater, 
			a_2 sprite,
			GeneratorTile generator, 
			Direction direction, 
			TileEntity tileEntity) {
		this.updater = updater;
		this.sprite = sprite;
		this.generator = generator;
		this.direction = direction;
		this.tileEntity = tileEntity;
	}

	@Override
	public void a() {
	}

	@Override
	public void a(a_2 pAnimatedSprite) {
		// The a_2 argument is ignored; the sprite stored at construction is the one forwarded.
		this.updater.scene.getActivity().d(new ProcessorUpdateRunnable(this, this.sprite, this.generator, this.direction, this.tileEntity));
	}

}
