/*
 * UI-thread stage of a load: it checks again for cancellation and for a loaded game, since either
 * may change after the background stage, then calls the transition's apply with a
 * SceneCreatedCallback.
 */
package com.misator.engine.andengine.scenes;

final class SceneLoadedRunnable implements Runnable {
    final BaseScene scene;
    private final SceneTransition callback;
    private final BaseScene previousScene;

    SceneLoadedRunnable(final BaseScene scene, final SceneTransition callback, final BaseScene previousScene) {
        this.scene = scene;
        this.callback = callback;
        this.previousScene = previousScene;
    }

    @Override
    public final void run() {
        try {
            if (this.scene.loadCancelled) {
                // Both checks throw into the catch below, so they share handleLoadFailure with
                // errors from apply under the phase onSceneLoaded.
                throw new IllegalStateException("loading cancelled !");
            } else {
                if (!this.scene.getActivity().isGameLoaded()) {
                    throw new IllegalStateException("game isn't loaded !");
                } else {
                    this.callback.apply(this.previousScene, this.scene, new SceneCreatedCallback(this, this.previousScene, this.callback));
                }
            }
        } catch (Exception e) {
            BaseScene.handleLoadFailure(this.scene, this.callback, this.previousScene, "onSceneLoaded", e);
        }
    }
}
