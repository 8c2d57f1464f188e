/*
 * Created by VirusInfectionCallback with the destruction sprite, processor state and tile entity.
 * When its two-argument a() fires, it builds a VirusInfectionRunnable from those same values and
 * queues it on the updater scene's activity through d(). The one-argument a() does nothing.
 */
package com.misator.games.megaflux.entities.flux;

import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;

import org.andengine.c.f.a_2;

final class VirusInfectionTimerCallback implements org.andengine.c.a.j {

	private final a_2 vDestruction;
	private final ProcessorInfectionState state;
	private final TileEntity tileEntity;
	
	final VirusInfectionCallback callback;

	VirusInfectionTimerCallback(
			VirusInfectionCallback callback, 
			a_2 vDestruction, 
			ProcessorInfectionState state, 
			TileEntity tileEntity) {
		this.callback = callback;
		this.vDestruction = vDestruction;
		this.state = state;
		this.tileEntity = tileEntity;
	}

	@Override
	public void a(Object pPathModifier) {
	}

	@Override
	public void a(org.andengine.d.h.f pModifier, Object pFluxEntity) {

		// hand the state change over to the scene's queue
		VirusInfectionCallback parentCallback =
				this.callback;
		// timerCallback is just this; the runnable reaches the updater again through
		// timerCallback.callback.updater.
		VirusInfectionTimerCallback timerCallback =
				this;
		FluxUpdater processorObserver =
				parentCallback.updater;
		TileEntity modifiedEntity =
				timerCallback.tileEntity;

		Runnable virusInfectionRunnable = 
				new VirusInfectionRunnable(
						this, this.vDestruction, this.state, modifiedEntity);
		processorObserver.scene.getActivity().d(virusInfectionRunnable);
	}
}
