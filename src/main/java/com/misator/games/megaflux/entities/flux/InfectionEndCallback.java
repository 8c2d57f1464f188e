/*
 * Passed, with 1f, inside the c.a.g object that ProcessorInfectionRunnable gives to the infected
 * sprite. Only the two-argument a() acts: it queues an InfectionEndRunnable with the same tile
 * entity and state on the scene's activity through d(). The one-argument a() is empty.
 */
package com.misator.games.megaflux.entities.flux;

import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;

final class InfectionEndCallback implements org.andengine.c.a.j {

	final ProcessorInfectionRunnable runnable;
	private final TileEntity tileEntity;
	private final ProcessorInfectionState state;

	InfectionEndCallback(ProcessorInfectionRunnable runnable,
			TileEntity tileEntity, ProcessorInfectionState state) {
		this.runnable = runnable;
		this.tileEntity = tileEntity;
		this.state = state;
	}

	@Override
	public void a(Object pPathModifier) {
	}

	@Override
	public void a(org.andengine.d.h.f pModifier, Object pFluxEntity) {
		this.runnable.callback.updater.scene.getActivity().
		d(new InfectionEndRunnable(this, this.tileEntity, this.state));
	}

}
