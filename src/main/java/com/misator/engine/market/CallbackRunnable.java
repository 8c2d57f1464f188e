/*
 * Runnable that calls the callback's onComplete; BackgroundTask schedules it on the UI thread once
 * the background work is done.
 */
package com.misator.engine.market;

final class CallbackRunnable implements Runnable {
		private final BackgroundCallback callback;
		final BackgroundTask task;

		CallbackRunnable(BackgroundTask pAsyncTask, BackgroundCallback callback) {
			task = pAsyncTask;
			this.callback = callback;
		}

		@Override
		public final void run() {
			callback.onComplete();
		}
	}
