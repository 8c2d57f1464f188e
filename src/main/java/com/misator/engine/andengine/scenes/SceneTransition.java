/*
 * Transition contract: apply moves from one scene to the next and reports that it is done through
 * the callback.
 */
package com.misator.engine.andengine.scenes;

public interface SceneTransition {
	public void apply(final BaseScene prevScene, final BaseScene nextScene, final CompletionCallback callback);
}
