/*
 * Runnable posted by WinFadeListener. It calls g(false) on the win message, the timer text and the
 * status text, creates the level-end popup on first use, then repositions its message, shows it
 * and starts its score countdown, in that order.
 */
package com.misator.games.megaflux.scenes;

final class WinFadeEndTask implements Runnable {
    final WinFadeListener parent;

    WinFadeEndTask(WinFadeListener winFadeListener) {
        this.parent = winFadeListener;
    }

    @Override
    public final void run() {
        this.parent.parent.scene.winMessage.g(false);
        this.parent.parent.scene.timerText.g(false);
        this.parent.parent.scene.statusText.g(false);
        if (this.parent.parent.scene.levelEndPopup == null) {
            this.parent.parent.scene.levelEndPopup = new LevelEndPopup(this.parent.parent.scene);
        }
        this.parent.parent.scene.levelEndPopup.repositionMessage();
        this.parent.parent.scene.levelEndPopup.show();
        this.parent.parent.scene.levelEndPopup.startScoreCountdown();
    }
}
