package com.misator.games.megaflux.scenes;

/**
 * Post-show action of the retry confirmation popup. It shows the pause popup again.
 */
final class RetryDismissRunnable implements Runnable {

    final RetryListener owner;

    /**
     * One-arg constructor.
     *
     * @param retryListener retry listener parent reference
     */
    RetryDismissRunnable(final RetryListener retryListener) {
        owner = retryListener;
    }

    @Override
    public final void run() {
        owner.owner.show();
    }
}
