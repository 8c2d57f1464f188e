/*
 * Runnable that hides the level-end popup and then saves the play scene's progress, skipping the
 * save when the scene reports it already saved.
 */
package com.misator.games.megaflux.scenes;

final class LevelEndRunnable implements Runnable {

    /**
     * Target popup reference.
     */
    final LevelEndPopup owner;

    /**
     * One-arg constructor.
     *
     * @param levelEndPopup end popup reference
     */
    LevelEndRunnable(final LevelEndPopup levelEndPopup) {
        owner = levelEndPopup;
    }

    @Override
    public final void run() {
        owner.hide();
        // The check means a second run does not save again.
        if (!PlayScene.isProgressSaved(owner.playScene)) {
            PlayScene.saveProgress(owner.playScene);
        }
    }
}
