/*
 * Runnable posted by LoadCompleteListener; it calls LevelEndPopup.onLoadComplete on that
 * listener's popup.
 */
package com.misator.games.megaflux.scenes;

final class RefreshRunnable implements Runnable {
	final LoadCompleteListener listener;

	RefreshRunnable(LoadCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		LevelEndPopup.onLoadComplete(listener.scene);
	}
}
