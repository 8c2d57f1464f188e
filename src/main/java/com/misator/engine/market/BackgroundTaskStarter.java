/*
 * Runnable posted to the UI thread so that the AsyncTask is created and executed there. It starts
 * a BackgroundTask with the stored callback and start time, and a minimum duration fixed at zero.
 */
package com.misator.engine.market;

final class BackgroundTaskStarter implements Runnable {
		private final BackgroundCallback callback;
		private final int minDuration = 0;
		private final long startTime;

		BackgroundTaskStarter(BackgroundCallback callback, final long startTime) {
			this.callback = callback;
			this.startTime = startTime;
		}

		@Override
		public final void run() {
			new BackgroundTask(this, callback, minDuration, startTime).execute();
		}
	}
