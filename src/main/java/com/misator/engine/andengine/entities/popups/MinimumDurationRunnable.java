/*
 * Posted by GenericWaitingPopup.hide(callback) when the popup has been up under 1000 ms; waits
 * 1000 - elapsedTime more, then runs DismissAndCallbackRunnable to hide and call back. After 300
 * ms shown, it waits 700.
 */
package com.misator.engine.andengine.entities.popups;

import android.os.Handler;

final class MinimumDurationRunnable implements Runnable {
    final GenericWaitingPopup popup;
    private final long elapsedTime;
    private final CompletionCallback callback;

    MinimumDurationRunnable(final GenericWaitingPopup theGenericWaitingPopup, final long theElapsedTime, CompletionCallback callback2) {
        popup = theGenericWaitingPopup;
        elapsedTime = theElapsedTime;
        callback = callback2;
    }

    @Override
    public final void run() {
        new Handler()
                .postDelayed(
                        new DismissAndCallbackRunnable(this, callback),
                        1000L - elapsedTime);
    }
}
