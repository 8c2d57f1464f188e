/*
 * Run through runOnUiThread by Popup.show(); posts EnableInputOnShowRunnable with zero delay, so
 * touch comes back in a later message.
 */
package com.misator.engine.andengine.entities.popups;

import android.os.Handler;

final class ShowFinishedRunnable implements Runnable {
    final Popup popup;

    ShowFinishedRunnable(Popup thepopup) {
        popup = thepopup;
    }

    @Override
    public final void run() {
        new Handler().postDelayed(new EnableInputOnShowRunnable(this), 0L);
    }
}
