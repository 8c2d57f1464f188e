/*
 * Calls ButtonEntity.setTouchEnabled(true), the last step of the chain that Popup.show() starts by
 * passing false.
 */
package com.misator.engine.andengine.entities.popups;

import com.misator.engine.andengine.entities.ButtonEntity;

final class EnableInputOnShowRunnable implements Runnable {
    final ShowFinishedRunnable parent;

    EnableInputOnShowRunnable(ShowFinishedRunnable showFinishedRunnable) {
        parent = showFinishedRunnable;
    }

    @Override
    public final void run() {
        ButtonEntity.setTouchEnabled(true);
    }
}
