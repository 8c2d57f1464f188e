/*
 * Runnable that, when run, tells the callback the work is finished by calling onFinished, with no
 * result attached.
 */
package com.misator.games.megaflux.catalog;

final class DetailsSuccessTask implements Runnable {

	final DetailsFetcher fetcher;
	private final ResultCallback callback;

	DetailsSuccessTask(DetailsFetcher fetcher, ResultCallback callback) {
		this.fetcher = fetcher;
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.onFinished();
	}
}
