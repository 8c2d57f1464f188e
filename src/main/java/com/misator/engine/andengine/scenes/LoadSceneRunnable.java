/*
 * Background stage of a scene load, posted to sceneLoader by loadScene. It checks that the load is
 * not cancelled and the game is loaded, notes the activity's current scene as the previous one,
 * unloads sounds not kept and loads the scene's resources. It then checks cancellation again and
 * populates the scene, or on later loads goes straight to the PopulateCallback. Each failure ends
 * in handleLoadFailure with the name of its phase, and PopulateCallback carries the load on to the
 * UI thread.
 */
package com.misator.engine.andengine.scenes;

import com.misator.engine.MisaTorLogger;

final class LoadSceneRunnable implements Runnable {
    final BaseScene scene;
    private final SceneTransition callback;

    LoadSceneRunnable(final BaseScene scene, final SceneTransition callback) {
        this.scene = scene;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Cancellation is checked here and again before populating, because destroyScene or
        // onBackPressed may set it in between.
        if (this.scene.loadCancelled) {
            // The previous scene has not been read yet, so null goes to handleLoadFailure and on
            // to callback.apply.
            BaseScene.handleLoadFailure(this.scene, callback, null, "initial check", new IllegalStateException("loading cancelled !"));
        } else {
            if (!this.scene.getActivity().isGameLoaded()) {
                BaseScene.handleLoadFailure(this.scene, callback, null, "initial check", new IllegalStateException("game isn't loaded !"));
            } else {
                // Read before anything changes, so on a reload it is this same scene, which
                // SceneCreatedCallback later detects.
                final BaseScene previousScene = this.scene.getActivity().getCurrentScene();

                try {
                    this.scene.logSceneStatus(previousScene, "before unloadUnneededSafeResources");
                    this.scene.unloadUnneededSafeResources();
                    this.scene.logSceneStatus(previousScene, "after unloadUnneededSafeResources");

                    this.scene.logSceneStatus(previousScene, "before loadNeededResources");
                    this.scene.loadNeededResources();
                    this.scene.logSceneStatus(previousScene, "after loadNeededResources");
                } catch (Exception e) {
                    // The return keeps a failed resource load from going on to populate.
                    BaseScene.handleLoadFailure(this.scene, callback, previousScene, "loadNeededResources", e);
                    return;
                }

                if (this.scene.loadCancelled) {
                    BaseScene.handleLoadFailure(this.scene, callback, null, "onPopulateScene", new IllegalStateException("loading cancelled !"));
                } else {
                    try {
                        if (MisaTorLogger.isInfoEnabled()) {
                            MisaTorLogger.infoWithTag(BaseScene.LOG_TAG, "-> " + this.scene.getClass().getSimpleName() + ".onPopulateScene()");
                        }
                        this.scene.logSceneStatus(previousScene, "before onPopulateScene");

                        final Action action = new PopulateCallback(this, callback, previousScene);
                        // Population runs only on the first load. A reload goes straight to
                        // action.perform, so onPopulateScene is not repeated.
                        if (!this.scene.populated) {
                            this.scene.populate(action);
                        } else {
                            if (MisaTorLogger.isInfoEnabled()) {
                                MisaTorLogger.infoWithTag(BaseScene.LOG_TAG, this.scene.getClass().getSimpleName() + ".onPopulateScene() already populated");
                            }
                            action.perform();
                        }
                    } catch (Exception e) {
                        // Catches exceptions from onPopulateScene and from action.perform alike.
                        BaseScene.handleLoadFailure(this.scene, callback, previousScene, "onPopulateScene", e);
                    }
                }
            }
        }
    }
}
