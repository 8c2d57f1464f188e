/*
 * Scene transition that finishes at once: apply ignores both scenes and calls the callback
 * synchronously on the caller's thread.
 */
package com.misator.engine.andengine.scenes;

final class ImmediateTransition implements SceneTransition {
		final BaseScene owner;

		ImmediateTransition(BaseScene baseScene) {
			owner = baseScene;
		}

		@Override
		public final void apply(final BaseScene fromScene, final BaseScene toScene, final CompletionCallback callback) {
			callback.onComplete();
		}
	}
