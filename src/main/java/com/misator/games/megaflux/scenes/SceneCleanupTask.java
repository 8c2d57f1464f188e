/*
 * Runnable that calls PlayScene.refreshBoard on the scene it was built with.
 */
package com.misator.games.megaflux.scenes;

final class SceneCleanupTask implements Runnable {
    final PlayScene scene;

    SceneCleanupTask(PlayScene scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        PlayScene.refreshBoard(scene);
    }
}
