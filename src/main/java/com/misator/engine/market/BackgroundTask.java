/*
 * AsyncTask that runs a callback's onBackground on a worker thread. Back on the UI thread, it
 * schedules onComplete so that it happens no earlier than minDuration ms after startTime.
 * Exceptions from onBackground are logged and swallowed, so onComplete is still scheduled after a
 * failed background step.
 */
package com.misator.engine.market;

import android.os.AsyncTask;

import com.misator.engine.MisaTorLogger;

final class BackgroundTask extends AsyncTask<Void, Void, Void> {
		final BackgroundTaskStarter starter;
		private final BackgroundCallback callback;
		private final int minDuration;
		private final long startTime;

		BackgroundTask(BackgroundTaskStarter pBackgroundTaskStarter, BackgroundCallback pCallback, final int pMinDuration, final long pStartTime) {
			super();
			starter = pBackgroundTaskStarter;
			this.callback = pCallback;
			minDuration = pMinDuration;
			startTime = pStartTime;
		}

		@Override
		protected final Void doInBackground(final Void... pParams) {
			return executeCallback();
		}

		@Override
		protected final void onPostExecute(final Void pParams) {
			try {
				// The wait is minDuration minus the elapsed time. For example, minDuration 0 with
				// 150 ms elapsed gives -150, so runAfterDelay calls onComplete at once.
				final long pWaitingMaintenant = minDuration - (System.currentTimeMillis() - startTime);
				EngineUtils.runAfterDelay(pWaitingMaintenant, new CallbackRunnable(this, callback));
				// Logs only when a real wait remains.
				if (pWaitingMaintenant > 0) if (MisaTorLogger.isInfoEnabled()) MisaTorLogger.infoWithTag(EngineUtils.TAG, "runInBackground(...) waiting " + pWaitingMaintenant + "ms before onComplete.");
			} catch (final Exception e) {
				MisaTorLogger.logError(EngineUtils.TAG, "onPostExecute(...) KO: " + e, e);
			}
		}

		private Void executeCallback() {
			try {
				callback.onBackground();
			} catch (final Exception e) {
				MisaTorLogger.logError(EngineUtils.TAG, "doInBackground(...) KO: " + e, e);
			}
			return null;
		}
	}
