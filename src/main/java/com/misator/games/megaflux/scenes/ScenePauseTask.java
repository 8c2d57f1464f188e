/*
 * Runnable whose single step calls resumeGame on the play scene.
 */
package com.misator.games.megaflux.scenes;

final class ScenePauseTask implements Runnable {

    final PlayScene scene;

    ScenePauseTask(PlayScene scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        this.scene.resumeGame();
    }
}
