/*
 * Last step of the processor infection chain, queued by InfectionEndCallback. It sets the
 * updater's rebuildPending and calls board.hideCallbacks() only when callbacksEnabled is true. It
 * then calls endChange() only if isChanging() reports an open change.
 */
package com.misator.games.megaflux.entities.flux;

import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;

final class InfectionEndRunnable implements Runnable {

	final InfectionEndCallback callback;
	private final TileEntity tileEntity;
	private final ProcessorInfectionState state;

	InfectionEndRunnable(InfectionEndCallback callback,
			TileEntity tileEntity, ProcessorInfectionState state) {
		this.callback = callback;
		this.tileEntity = tileEntity;
		this.state = state;
	}

	@Override
	public void run() {
		// rebuildPending is set even when callbacks are disabled.
		this.callback.runnable.callback.updater.rebuildPending = true;
		
		if (this.callback.runnable.callback.updater.callbacksEnabled) {
			this.callback.runnable.callback.updater.board
				.hideCallbacks();
		}
		
		// end updates for this infection chain,
		// after processing new state
		if (this.state.isChanging()) {
			this.state.endChange();
		}
		
	}

}
