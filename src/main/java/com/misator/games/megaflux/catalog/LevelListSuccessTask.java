/*
 * Runnable posted by the level list task once the server list is parsed; when run, it hands the
 * ordered level map to the callback's onSuccess.
 */
package com.misator.games.megaflux.catalog;

import java.util.LinkedHashMap;

final class LevelListSuccessTask implements Runnable {

	final LevelListTask task;
	private final MapResultCallback callback;
	private final LinkedHashMap levels;

	LevelListSuccessTask(LevelListTask task, MapResultCallback callback, LinkedHashMap levels) {
		this.task = task;
		this.callback = callback;
		this.levels = levels;
	}

	@Override
	public final void run() {
		callback.onSuccess(levels);
	}
}
