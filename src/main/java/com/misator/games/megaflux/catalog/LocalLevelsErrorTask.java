/*
 * Runnable posted when reading levels from the local database fails; when run, it calls the
 * callback's onFailure with a new empty LinkedHashMap, so the receiver gets no levels.
 */
package com.misator.games.megaflux.catalog;

import java.io.IOException;
import java.util.LinkedHashMap;

final class LocalLevelsErrorTask implements Runnable {

	final LevelSyncer owner;
	private final MapResultCallback callback;
	private final IOException error;

	LocalLevelsErrorTask(LevelSyncer owner, MapResultCallback callback, IOException error) {
		this.owner = owner;
		this.callback = callback;
		this.error = error;
	}

	@Override
	public final void run() {
		callback.onFailure(new LinkedHashMap());
	}
}
