/*
 * Runnable that, when run, passes the IOException captured at construction to the callback's
 * onError; the fetcher is kept as a package-visible field.
 */
package com.misator.games.megaflux.catalog;

import java.io.IOException;

final class DetailsIoErrorTask implements Runnable {

	final DetailsFetcher fetcher;
	private final ResultCallback callback;
	private final IOException error;

	DetailsIoErrorTask(DetailsFetcher fetcher, ResultCallback callback, IOException error) {
		this.fetcher = fetcher;
		this.callback = callback;
		this.error = error;
	}

	@Override
	public final void run() {
		callback.onError(error);
	}
}
