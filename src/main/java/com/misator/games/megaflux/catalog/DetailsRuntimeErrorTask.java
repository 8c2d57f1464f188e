/*
 * Runnable that, when run, reports the RuntimeException captured at construction through the
 * callback's onError, the same entry point the IOException variant uses.
 */
package com.misator.games.megaflux.catalog;

final class DetailsRuntimeErrorTask implements Runnable {

	final DetailsFetcher fetcher;
	private final ResultCallback callback;
	private final RuntimeException error;

	DetailsRuntimeErrorTask(DetailsFetcher fetcher, ResultCallback callback, RuntimeException error) {
		this.fetcher = fetcher;
		this.callback = callback;
		this.error = error;
	}

	@Override
	public final void run() {
		callback.onError(error);
	}
}
