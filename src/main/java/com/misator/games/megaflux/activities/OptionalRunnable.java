/*
 * Runnable whose run calls the wrapped callback if one was given and otherwise does nothing, so a
 * null callback is accepted.
 */
package com.misator.games.megaflux.activities;

final class OptionalRunnable implements Runnable {
    final MainActivity activity;
    private final Runnable callback;

    OptionalRunnable(MainActivity activity, Runnable callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (this.callback != null) {
            this.callback.run();
        }

    }
}
