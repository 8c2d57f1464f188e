package com.misator.engine.andengine.entities.popups;

/**
 * Hides the waiting popup, then calls back, in the same order as hide(callback)'s immediate path.
 */
final class DismissAndCallbackRunnable implements Runnable {
    final MinimumDurationRunnable runnable;
    private final CompletionCallback callback;

    DismissAndCallbackRunnable(MinimumDurationRunnable minimumDurationRunnable, CompletionCallback callback2) {
        runnable = minimumDurationRunnable;
        callback = callback2;
    }

    @Override
    public final void run() {
        runnable.popup.hide();
        callback.onComplete();
    }
}
