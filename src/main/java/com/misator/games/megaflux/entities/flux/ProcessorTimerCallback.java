/*
 * Listener of type c.a.m for one tile entity and infection state. When a() is called with a
 * handler object, it does nothing while the state's alert is on. Otherwise it queues a
 * ProcessorTimerRunnable on the updater scene's activity through d(), carrying the entity, that
 * same handler and the state.
 */
package com.misator.games.megaflux.entities.flux;

import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;

final class ProcessorTimerCallback implements org.andengine.c.a.m {

	final FluxUpdater updater;
	private final ProcessorInfectionState state;
	private final TileEntity tileEntity;
	
	ProcessorTimerCallback(
			FluxUpdater updater,
			ProcessorInfectionState state, TileEntity tileEntity) {
		this.updater = updater;
		this.state = state;
		this.tileEntity = tileEntity;
	}

	@Override
	public void a(org.andengine.d.h.i pPathModifier) {
		if (!this.state.getAlertOn()) {
			// hand the state change over to the scene's queue
			FluxUpdater processorObserver = this.updater;
			TileEntity controlledEntity = this.tileEntity;
			processorObserver.scene.getActivity().
			d(
					new ProcessorTimerRunnable(this, 
							controlledEntity, 
							pPathModifier,
							this.state));
		}
	}

}
