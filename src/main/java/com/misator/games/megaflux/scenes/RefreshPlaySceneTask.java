/*
 * UI-thread step posted by SceneRefreshListener. It resumes the game, passes false to g on both
 * hint panels, then refreshes the HUD.
 */
package com.misator.games.megaflux.scenes;

final class RefreshPlaySceneTask implements Runnable {

    final SceneRefreshListener owner;

    RefreshPlaySceneTask(SceneRefreshListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        this.owner.scene.resumeGame();
        this.owner.scene.hintPanel.g(false);
        this.owner.scene.hintButtonPanel.g(false);
        PlayScene.refreshHud(this.owner.scene);
    }
}
