/*
 * Runnable posted to the UI thread after a cancel; it runs the community selection scene's
 * reloadRunnable.
 */
package com.misator.games.megaflux.scenes;

final class CancelActionContinuation implements Runnable {

    final CancelActionPopup owner;

    CancelActionContinuation(CancelActionPopup CancelActionPopup) {
        owner = CancelActionPopup;
    }

    @Override
    public final void run() {
        owner.scene.reloadRunnable.run();

    }

}
