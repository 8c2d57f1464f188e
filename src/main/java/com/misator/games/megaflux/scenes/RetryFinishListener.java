/*
 * Runs once the loading popup has finished hiding after a random retry, and starts the new level's
 * intro; the owner chain leads through the retry listeners to the pause popup's scene.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.popups.CompletionCallback;

final class RetryFinishListener implements CompletionCallback {

    final RetryLoadListener owner;

    /**
     * One-arg constructor.
     *
     * @param retryLoadListener retry load listener parent reference
     */
    RetryFinishListener(final RetryLoadListener retryLoadListener) {
        owner = retryLoadListener;
    }

    @Override
    public final void onComplete() {
        owner.owner.owner.owner.scene.startLevelIntro();
    }
}
