/*
 * Queued by ProcessorInfectionCallback to act on one processor's infection state. If getAlertOn()
 * is false, the state is reset, any open change is ended and nothing else happens. Otherwise it
 * plays the infection sound when callbacks are enabled and applies TileType.VIRUS to the tile
 * entity. It then adds a new infected animation sprite to the entity's main sprite and gives that
 * sprite a c.a.g object carrying an InfectionEndCallback, which leads on to InfectionEndRunnable.
 */
package com.misator.games.megaflux.entities.flux;

import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.engine.andengine.ads.TextureManager;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.GameSprite;
import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;

import org.andengine.c.c_2;
import org.andengine.c.f.a_2;

final class ProcessorInfectionRunnable implements Runnable {

	final ProcessorInfectionCallback callback;
	
	/**
	 * @param state The processor state to which this info relates.
	 */
	ProcessorInfectionRunnable(ProcessorInfectionCallback callback,
			ProcessorInfectionState state, TileEntity tileEntity) {
		this.callback = callback;
		this.state = state;
		this.tileEntity = tileEntity;
	}
	
	private final ProcessorInfectionState state;
	private final TileEntity tileEntity;

	@Override
	public void run() {
		// notifyStateChanged(false) runs before the alert check, so the board is told on both the
		// reset path and the infection path.
		if (this.callback.updater.callbacksEnabled) {
			this.callback.updater.board
				.notifyStateChanged(false);
		}

		// in case processor no longer holds an infection
		if (!this.state.getAlertOn()) {
			// reset
			this.state.reset();
			
			// end updates for this infection chain,
			// after processing new state
			if (this.state.isChanging()) {
				this.state.endChange();
			}
			return;
		}
		
		if (this.callback.updater.callbacksEnabled) {
			SoundManagerHelper.playSound(
					AudioResource.SOUND_PROCESSOR_INFECTION.getResource());
		}
		
		TileType.VIRUS.applyTo(
				this.tileEntity);
		
		// already infected,
		// start infection animation
		final a_2 vInfected =
				new a_2(0, 0, 
						TextureManager.getTiledTextureRegion(
								GameSprite.
								PROCESSOR_INFECTED_ANIM.
								getTexture()),
								this.callback.updater.vertexBuffer);
		// The new sprite receives VIRUS as well, separately from the tile entity above.
		TileType.VIRUS.applyTo(vInfected);
		vInfected.a_(0f);
		this.tileEntity.
		getMainSprite()
		.a((c_2)vInfected);
		vInfected.a(
				125L, 
				true);
		this.tileEntity.
		getMainSprite()
		.a(new org.andengine.c.a.h(1f));

		vInfected.a(
				new org.andengine.c.a.g(1f, 
						new InfectionEndCallback(this, this.tileEntity, this.state))
			);
	}

}
