/*
 * Runnable that delivers levels read from the local database through the callback's onFailure,
 * since local reads happen only after the server path was skipped or failed; it keeps the cause
 * alongside.
 */
package com.misator.games.megaflux.catalog;

import java.util.Map;

final class LocalLevelsSuccessTask implements Runnable {

	final LevelSyncer owner;
	private final MapResultCallback callback;
	private final Map levels;
	private final Exception error;

	LocalLevelsSuccessTask(LevelSyncer owner, MapResultCallback callback, Map levels, Exception error) {
		this.owner = owner;
		this.callback = callback;
		this.levels = levels;
		this.error = error;
	}

	@Override
	public final void run() {
		callback.onFailure(levels);
	}
}
