/*
 * Calls ButtonEntity.setTouchEnabled(true), the last step of the chain that Popup.hide() starts by
 * passing false.
 */
package com.misator.engine.andengine.entities.popups;

import com.misator.engine.andengine.entities.ButtonEntity;

final class EnableInputOnHideRunnable implements Runnable {
    final HideFinishedRunnable parent;

    EnableInputOnHideRunnable(HideFinishedRunnable hideFinishedRunnable) {
        parent = hideFinishedRunnable;
    }

    @Override
    public final void run() {
        ButtonEntity.setTouchEnabled(true);
    }
}
