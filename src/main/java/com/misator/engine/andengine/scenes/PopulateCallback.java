/*
 * Continuation handed to populate: perform marks the scene populated, logs the end of population
 * and posts a SceneLoadedRunnable with runOnUiThread, so the transition runs on the UI thread.
 */
package com.misator.engine.andengine.scenes;

import com.misator.engine.MisaTorLogger;

final class PopulateCallback implements Action {
    final LoadSceneRunnable loadTask;
    private final SceneTransition callback;
    private final BaseScene previousScene;

    PopulateCallback(final LoadSceneRunnable loadTask, final SceneTransition callback, final BaseScene previousScene) {
        this.loadTask = loadTask;
        this.callback = callback;
        this.previousScene = previousScene;
    }

    @Override
    public final void perform() {
        final BaseScene scene = this.loadTask.scene;
        // Set only here, so a populate that never calls perform leaves the scene to be populated
        // again on the next load.
        scene.populated = true;
        if (MisaTorLogger.isInfoEnabled()) {
            MisaTorLogger.infoWithTag(BaseScene.LOG_TAG, "<- " + scene.getClass().getSimpleName() + ".onPopulateScene()");
        }
        scene.logSceneStatus(this.previousScene, "after onPopulateScene");
        scene.activity.runOnUiThread(new SceneLoadedRunnable(scene, this.callback, this.previousScene));
    }
}
