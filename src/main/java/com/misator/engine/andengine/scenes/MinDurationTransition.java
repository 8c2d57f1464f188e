/*
 * Wraps another transition so that it runs no earlier than minDuration milliseconds after
 * startTime. apply does not run the wrapped transition itself. It posts a MinDurationWaiter to the
 * owner's activity UI thread, and that waiter works out the remaining wait and then runs the
 * transition.
 */
package com.misator.engine.andengine.scenes;

final class MinDurationTransition implements SceneTransition {
		private final int minDuration;
		final BaseScene owner;
		private final long startTime;
		private final SceneTransition transition;

		MinDurationTransition(BaseScene baseScene, int minDuration, long startTime, SceneTransition transition) {
			owner = baseScene;
			this.minDuration = minDuration;
			this.startTime = startTime;
			this.transition = transition;
		}

		@Override
		public final void apply(final BaseScene fromScene, final BaseScene toScene, final CompletionCallback callback) {
			owner.getActivity().runOnUiThread(new MinDurationWaiter(this, minDuration, startTime, transition, fromScene, toScene, callback));
		}
	}
