package com.misator.games.megaflux.entities.flux;

import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.board.cell.GeneratorTile;
import com.misator.games.megaflux.board.cell.IconView;

import org.andengine.c.f.a_2;

final class ProcessorUpdateRunnable implements Runnable {

	final ProcessorAnimCallback callback;
	
	ProcessorUpdateRunnable(ProcessorAnimCallback callback,
			a_2 sprite, GeneratorTile generator, Direction direction,
			TileEntity tileEntity) {
		this.callback = callback;
		this.sprite = sprite;
		this.generator = generator;
		this.direction = direction;
		this.tileEntity = tileEntity;
	}

	private final a_2 sprite;
	private final GeneratorTile generator;
	private final Direction direction;
	private final TileEntity tileEntity;
	
	@Override
	public void run() {
		this.sprite.ap();
		
		// The resting cell takes the generator's saved state as both its own state and the state
		// of the given side, with mixed sides set.
		IconView resting = this.generator.createHeatsinkCell();
		resting.setState(this.generator.getSavedState());
		resting.setSideState(this.direction, this.generator.getSavedState());
		resting.setSelected(true);
		
		// The tile is replaced before the main sprite is reset, so the fade below shows the new
		// cell.
		this.tileEntity
		.setTile(resting);
		
		// fade the main sprite in again
		this.tileEntity.
		getMainSprite().
		a_(0f);
		this.tileEntity.
		getMainSprite().
		i(false);
		this.tileEntity.
		getMainSprite().
		a(
				new org.andengine.c.a.a(
						1.0f, 
						0.0f, 
						1.0f));

	}

}
