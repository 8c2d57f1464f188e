/*
 * Runs after ProcessorTimerCallback finds the alert off. It notifies the board when callbacks are
 * enabled, calls i(false) on the entity's main sprite and passes the received handler, cast to
 * c.a.l, to the main sprite's b(). It then resets the state.
 */
package com.misator.games.megaflux.entities.flux;

import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;

final class ProcessorTimerRunnable implements Runnable {

	final ProcessorTimerCallback callback;
	private final TileEntity tileEntity;
	private final org.andengine.d.h.i handler;
	private final ProcessorInfectionState state;

	ProcessorTimerRunnable(ProcessorTimerCallback callback,
			TileEntity tileEntity, org.andengine.d.h.i handler,
			ProcessorInfectionState state) {
		this.callback = callback;
		this.tileEntity = tileEntity;
		this.handler = handler;
		this.state = state;
	}

	@Override
	public void run() {
		
		if (this.callback.updater.callbacksEnabled) {
			this.callback.updater.board
				.notifyStateChanged(false);
		}
		this.tileEntity.
		getMainSprite().
		i(false);
		this.tileEntity.
		getMainSprite()
		.b((org.andengine.c.a.l)this.handler);
		
		// endChange() is guarded by isChanging() both before and after reset(), so an open change
		// is closed at either point.
		if (this.state.isChanging()) {
			this.state.endChange();
		}
		
		this.state.reset();
		
		if (this.state.isChanging()) {
			this.state.endChange();
		}
	}

}
