/*
 * Runnable that, when run, signals the callback through its no-argument onSuccess; it holds the
 * fetcher, a page number and a timestamp supplied when it is built.
 */
package com.misator.games.megaflux.catalog;

final class DetailsProgressTask implements Runnable {

	final DetailsFetcher fetcher;
	private final ResultCallback callback;
	private final int page;
	private final long timestamp;

	DetailsProgressTask(DetailsFetcher fetcher, ResultCallback callback, int page, long timestamp) {
		this.fetcher = fetcher;
		this.callback = callback;
		this.page = page;
		this.timestamp = timestamp;
	}

	@Override
	public final void run() {
		callback.onSuccess();
	}
}
