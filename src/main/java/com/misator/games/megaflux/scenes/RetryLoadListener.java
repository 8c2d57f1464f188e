/*
 * Called once a random retry level has loaded: it hides the loading popup and passes a
 * RetryFinishListener, so the level intro starts only after the hide completes.
 */
package com.misator.games.megaflux.scenes;

final class RetryLoadListener implements SimpleCallback {

    final RetryConfirmListener owner;

    /**
     * One-arg constructor.
     *
     * @param retryConfirmListener retry confirm listener parent reference
     */
    RetryLoadListener(final RetryConfirmListener retryConfirmListener) {
        owner = retryConfirmListener;
    }

    @Override
    public final void execute() {
        owner.owner.owner.scene.loadingPopup.hide(new RetryFinishListener(this));
    }
}
