/*
 * Runnable that tears down a given scene, then asks the owning scene to unload resources it no
 * longer needs. It logs the scene's status before and after each step. Any exception is logged and
 * reported rather than rethrown, so a failure ends only this run and does not stop the thread that
 * executes it.
 */
package com.misator.engine.andengine.scenes;

import com.misator.engine.MisaTorLogger;

import org.acra.ACRA;

final class DestroySceneRunnable implements Runnable {
		final BaseScene owner;
		private final BaseScene scene;

		DestroySceneRunnable(BaseScene baseScene, BaseScene scene) {
			owner = baseScene;
			this.scene = scene;
		}

		@Override
		public final void run() {
			final BaseScene scene = this.scene;
			try {
				owner.logSceneStatus(scene, "before destroyScene");
				scene.destroyScene();
				owner.logSceneStatus(scene, "after destroyScene and before unloadUnneededResources");
				// Runs only after destroyScene has returned normally; if destroyScene throws,
				// unloading is skipped and control goes straight to the catch block.
				owner.unloadUnneededResources();
				owner.logSceneStatus(scene, "after unloadUnneededResources: OK !");
			} catch (final Exception e) {
				MisaTorLogger.logError(BaseScene.LOG_TAG, owner.getClass().getSimpleName() + ".loadScene(...) silent KO during destroy scene thread: "+e, e);
				ACRA.getErrorReporter().a(new RuntimeException(owner.getClass().getSimpleName()+".loadScene(...) silent KO durign destroy scene thread: "+e,e));
			}
		}
	}
