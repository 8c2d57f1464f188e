/*
 * Completion callback that does nothing, for callers that have no follow-up work once a transition
 * finishes.
 */
package com.misator.engine.andengine.scenes;

final class NoOpCompletion implements CompletionCallback {
		final BaseScene owner;

		NoOpCompletion(BaseScene baseScene) {
			super();
			owner = baseScene;
		}

		@Override
		public final void onComplete() {
			// pas d'actions en plus
		}
	}
