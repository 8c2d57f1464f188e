/*
 * Runs on the UI thread and posts a ShowOverlayRunnable 500 ms later through a Handler on that
 * thread.
 */
package com.misator.engine.andengine.scenes;

import android.os.Handler;

final class PostDelayedRunnable implements Runnable {
    final SceneCreatedCallback callback;

    PostDelayedRunnable(final SceneCreatedCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        new Handler().postDelayed(new ShowOverlayRunnable(this), 500L);
    }
}
