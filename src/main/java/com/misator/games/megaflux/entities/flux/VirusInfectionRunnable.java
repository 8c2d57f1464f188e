package com.misator.games.megaflux.entities.flux;

import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.levels.Direction;
import com.misator.games.megaflux.levels.TileType;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;

import java.util.Set;

import org.andengine.c.f.a_2;

final class VirusInfectionRunnable implements Runnable {

	final VirusInfectionTimerCallback timerCallback;
	
	VirusInfectionRunnable(
			VirusInfectionTimerCallback owner, 
			a_2 vDestruction,
			ProcessorInfectionState state, 
			TileEntity tileEntity) {
		this.timerCallback = owner;
		this.vDestruction = vDestruction;
		this.state = state;
		this.tileEntity = tileEntity;
	}

	private final a_2 vDestruction;
	private final ProcessorInfectionState state;
	private final TileEntity tileEntity;
	
	@Override
	public void run() {
		// actually replace the infected processor with
		// a superflux source
		FluxUpdater processorObserver = 
				this.timerCallback.callback.updater;

		// VirusHideCallback later detaches the destruction sprite. The state swap below does not
		// wait for it.
		org.andengine.c.a.h hideDestruction =
				new org.andengine.c.a.h(
						0.4f,
						new VirusHideCallback(this, this.vDestruction));
		this.vDestruction.a(hideDestruction);
		
		// The old state's events are passed on before the old processor is removed and replaced.
		processorObserver.markAllPending(this.state.getEvents());
		processorObserver.removeChainsFrom(this.state);
		
		// replace old processor with a clean copy
		// and set up state to match
		ProcessorInfectionState newProcessor = 
				this.state.cleanCopy();
		// The copy opens a change and is sealed before it is attached and given its type. The
		// endChange at the end closes that change.
		newProcessor.beginChange();
		newProcessor.seal();
		this.tileEntity.setTile(newProcessor);
		newProcessor.setState(TileType.SUPERFLUX);
		// copy side states
		for (Direction d : (Set<Direction>) this.state.getSideStates().keySet()) {
			newProcessor.setSideState(d, state.getSideState(d));
		}

		// in case all side states accept 
		// the new tile type
		// show the correct icon in the main sprite
		if (newProcessor.allEntriesMatch()) {
			newProcessor.getView().attachMainSpriteTo(
					TileType.SUPERFLUX);
		}
		// show new look
		this.tileEntity.
		getMainSprite().
		a_(0f);
		this.tileEntity.
		getMainSprite().
		i(false);
		this.tileEntity.
		getMainSprite().
		a(
				new org.andengine.c.a.g(0.6f));
		
		// mark for update
		processorObserver.queueChainsFrom(newProcessor);
		// pendingCount is raised by one for the processor just added.
		processorObserver.pendingCount++;
		// seal state again
		this.state.seal();
		
		// The board is refreshed only when callbacks are enabled. The state changes above happen
		// either way.
		if (processorObserver.callbacksEnabled) {
			processorObserver.board
				.refreshCallbacks();
		}
		
		// end updates for this infection chain,
		// after processing new state
		this.state.endChange();
		newProcessor.endChange();
	}

}
