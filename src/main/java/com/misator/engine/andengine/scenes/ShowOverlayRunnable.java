package com.misator.engine.andengine.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;

/**
 * Last step of a load shown with the loading popup; it undoes the button disable from loadScene.
 */
final class ShowOverlayRunnable implements Runnable {
    final PostDelayedRunnable postRunnable;

    ShowOverlayRunnable(final PostDelayedRunnable postRunnable) {
        this.postRunnable = postRunnable;
    }

    @Override
    public final void run() {
        ButtonEntity.setTouchEnabled(true);
    }
}
