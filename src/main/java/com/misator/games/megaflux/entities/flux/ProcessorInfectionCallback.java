/*
 * Opens the chain that runs through ProcessorInfectionRunnable, InfectionEndCallback and
 * InfectionEndRunnable. Its two-argument a() queues a ProcessorInfectionRunnable on the activity
 * through d(), passing itself so the runnable can reach the updater, along with the state and tile
 * entity. The one-argument a() is empty.
 */
package com.misator.games.megaflux.entities.flux;

import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;

final class ProcessorInfectionCallback implements org.andengine.c.a.j {

	private final ProcessorInfectionState state;
	private final TileEntity tileEntity;
	final FluxUpdater updater;

	/**
	 * @param state The processor state to which this info relates.
	 */
	ProcessorInfectionCallback(
			FluxUpdater updater,
			ProcessorInfectionState state, 
			TileEntity tileEntity) {
		this.updater = updater;
		this.state = state;
		this.tileEntity = tileEntity;
	}

	@Override
	public void a(Object pPathModifier) {
	}

	@Override
	public void a(org.andengine.d.h.f pModifier, Object pFluxEntity) {
		this.updater.scene.getActivity().
		d(new ProcessorInfectionRunnable(this, state, tileEntity));
	}

}
