/*
 * Completion handed to the transition's apply, whose onComplete ends a successful load. It makes
 * the scene current unless this is a reload, clears loading and the global flag, marks the scene
 * ready and posts destruction of the previous scene to sceneLoader. It then calls onSceneCreated
 * and schedules touch to come back through PostDelayedRunnable. Any exception goes to
 * handleLoadFailure as phase onSceneCreated.
 */
package com.misator.engine.andengine.scenes;

import com.misator.engine.MisaTorLogger;

import org.acra.ACRA;

final class SceneCreatedCallback implements CompletionCallback {
    final SceneLoadedRunnable loadedRunnable;
    private final BaseScene previousScene;
    private final SceneTransition callback;

    SceneCreatedCallback(final SceneLoadedRunnable loadedRunnable, final BaseScene previousScene, final SceneTransition callback) {
        this.loadedRunnable = loadedRunnable;
        this.previousScene = previousScene;
        this.callback = callback;
    }

    @Override
    public final void onComplete() {
        try {
            // On a reload the previous and new scene are the same object, so setScene and the
            // ACRA update are skipped.
            if (this.previousScene != this.loadedRunnable.scene) {
                this.loadedRunnable.scene.getActivity().setScene(this.loadedRunnable.scene);
                ACRA.getErrorReporter().a("CurrentScene", this.loadedRunnable.scene.getClass().getSimpleName());
            }

            // These are cleared before onSceneCreated, so a load started from inside it is not
            // refused by loadScene's compareAndSet.
            this.loadedRunnable.scene.loading = false;
            BaseScene.sceneLoadingInProgress.set(false);
            this.loadedRunnable.scene.ready = true;

            // The first scene has no previous one, so nothing is posted for destruction.
            if (this.previousScene != null) {
                BaseScene.sceneLoader.post(new DestroySceneRunnable(this.loadedRunnable.scene, this.previousScene));
            }

            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.infoWithTag(BaseScene.LOG_TAG, "-> " + this.loadedRunnable.scene.getClass().getSimpleName() + ".onSceneCreated()");
            }
            this.loadedRunnable.scene.logSceneStatus(this.previousScene, "before onSceneCreated");
            this.loadedRunnable.scene.onSceneCreated();
            if (MisaTorLogger.isInfoEnabled()) {
                MisaTorLogger.infoWithTag(BaseScene.LOG_TAG, "<- " + this.loadedRunnable.scene.getClass().getSimpleName() + ".onSceneCreated()");
            }
            this.loadedRunnable.scene.logSceneStatus(this.previousScene, "after onSceneCreated");

            // Buttons come back only when loadScene disabled them, which happens only with the
            // loading popup.
            if (this.loadedRunnable.scene.showLoadingPopup) {
                this.loadedRunnable.scene.getActivity().runOnUiThread(new PostDelayedRunnable(this));
            }
        } catch (Exception e) {
            BaseScene.handleLoadFailure(this.loadedRunnable.scene, this.callback, this.previousScene, "onSceneCreated", e);
        }
    }
}
