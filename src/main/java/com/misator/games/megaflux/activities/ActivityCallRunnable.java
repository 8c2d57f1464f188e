package com.misator.games.megaflux.activities;

/**
 * Wraps showShopPopup so it can be posted as a Runnable.
 */
final class ActivityCallRunnable implements Runnable {
    final MainActivity activity;

    ActivityCallRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.showShopPopup();
    }
}
