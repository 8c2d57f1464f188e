/*
 * Starts the virus infection chain when its two-argument a() fires. It creates a destruction
 * animation sprite, applies TileType.VIRUS to it, adds it to the tile entity's main sprite and
 * starts it with a(200L, false). It then registers on the entity a c.a.c object whose
 * VirusInfectionTimerCallback later queues VirusInfectionRunnable, where the processor is replaced
 * by a SUPERFLUX copy.
 */
package com.misator.games.megaflux.entities.flux;

import com.misator.engine.andengine.ads.TextureManager;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;

import org.andengine.c.c_2;
import org.andengine.c.f.a_2;

final class VirusInfectionCallback implements org.andengine.c.a.j {

	final FluxUpdater updater;
	private final TileEntity tileEntity;
	private final ProcessorInfectionState state;

	/**
	 * @param state The processor state to which this infection relates.
	 */
	VirusInfectionCallback(
			FluxUpdater updater,
			TileEntity viewEntity, 
			ProcessorInfectionState state) {
		this.updater = updater;
		this.tileEntity = viewEntity;
		this.state = state;
	}

	@Override
	public void a(Object pPathModifier) {
	}

	@Override
	public void a(org.andengine.d.h.f pModifier, Object pFluxEntity) {

		final a_2 vDestruction =
				new a_2(0, 0, 
						TextureManager.getTiledTextureRegion(
								GameSprite.
								PROCESSOR_INFECTED_DESTRUCTION_ANIM.
								getTexture()),
								this.updater.vertexBuffer);
		TileType.VIRUS.applyTo(vDestruction);
		this.tileEntity.
		getMainSprite()
		.a((c_2)vDestruction);
		// The first value given to c.a.c below is t() times 200 divided by 1000, for example 2.0
		// when t() returns 10; the 200 there matches the 200L passed here.
		vDestruction.a(200L, false);
		// fires once the destruction animation has played
		org.andengine.c.a.c onDestructionStart = 
				new org.andengine.c.a.c(
						vDestruction.t() * 200 / 1000f,
						new VirusInfectionTimerCallback(
								this, vDestruction, this.state,
								this.tileEntity));
		// The c.a.c object is registered on the tile entity itself, whereas vDestruction was added
		// to the entity's main sprite.
		this.tileEntity.a(onDestructionStart);
	}

}
