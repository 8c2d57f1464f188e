/*
 * Runnable, run on the UI thread, that holds back a wrapped scene transition until a minimum
 * duration has passed since a start time. It then hands the transition to a SceneChangeRunnable,
 * either inline or after a delay.
 */
package com.misator.engine.andengine.scenes;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.market.EngineUtils;

final class MinDurationWaiter implements Runnable {
		private final int minDuration;
		private final long startTime;
		final MinDurationTransition outer;
		private final SceneTransition transition;
		private final BaseScene fromScene;
		private final BaseScene toScene;
		private final CompletionCallback callback;

		MinDurationWaiter(MinDurationTransition minDurationTransition, int minDuration, long startTime,
				SceneTransition transition, BaseScene fromScene, BaseScene toScene, CompletionCallback callback) {
			
			outer = minDurationTransition;
			this.minDuration = minDuration;
			this.startTime = startTime;
			this.transition = transition;
			this.fromScene = fromScene;
			this.toScene = toScene;
			this.callback = callback;
		}

		@Override
		public final void run() {
			// The remaining wait is minDuration minus the elapsed time. For example, minDuration
			// 1000 with 300 ms elapsed gives 700, while 1200 ms elapsed gives -200.
			final long pWaitingMaintenant = this.minDuration - (System.currentTimeMillis() - this.startTime);
			// runAfterDelay runs a negative value synchronously, so a late transition proceeds at
			// once. Zero or a positive value is posted to a Handler on this UI thread.
			EngineUtils.runAfterDelay(pWaitingMaintenant, new SceneChangeRunnable(this, transition, fromScene, toScene, callback));
			if (MisaTorLogger.isDebugEnabled()) MisaTorLogger.debugWithTag(BaseScene.LOG_TAG, "changeScene(..., "+getClass().getSimpleName()+") "+(pWaitingMaintenant > 0 ? "waiting "+pWaitingMaintenant+"ms" : "no wait (+"+(-pWaitingMaintenant)+"ms)")+" before onShowScene (MinDuration="+this.minDuration+"ms).");
		}
	}
