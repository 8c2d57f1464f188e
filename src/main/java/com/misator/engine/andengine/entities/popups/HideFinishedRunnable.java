/*
 * Run through runOnUiThread by Popup.hide(); posts EnableInputOnHideRunnable with zero delay, so
 * touch comes back in a later message.
 */
package com.misator.engine.andengine.entities.popups;

import android.os.Handler;

final class HideFinishedRunnable implements Runnable {
    final Popup popup;

    HideFinishedRunnable(Popup thepopup) {
        this.popup = thepopup;
    }

    @Override
    public final void run() {
        new Handler().postDelayed(new EnableInputOnHideRunnable(this), 0L);
    }
}
