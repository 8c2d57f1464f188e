/*
 * Last step of the MinDurationWaiter chain. It holds a transition with its two scenes and its
 * callback, and applies the transition when run. It runs either inline or from a Handler created
 * on the UI thread.
 */
package com.misator.engine.andengine.scenes;

final class SceneChangeRunnable implements Runnable {

		final MinDurationWaiter outer;
		private final SceneTransition transition;
		private final BaseScene fromScene;
		private final BaseScene toScene;
		private final CompletionCallback callback;

		SceneChangeRunnable( MinDurationWaiter outer, SceneTransition pTransition, BaseScene pPreviousScene, BaseScene pNextScene, CompletionCallback callback) {
			this.outer = outer;
			transition = pTransition;
			fromScene = pPreviousScene;
			toScene = pNextScene;
			this.callback = callback;
		}

		@Override
		public final void run() {
			transition.apply(fromScene, toScene, callback);
		}
	}
