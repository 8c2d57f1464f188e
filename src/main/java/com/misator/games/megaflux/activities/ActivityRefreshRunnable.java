/*
 * Runnable wrapper whose run only calls the activity's showAdFreePopup.
 */
package com.misator.games.megaflux.activities;

final class ActivityRefreshRunnable implements Runnable {
    final MainActivity activity;

    ActivityRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.showAdFreePopup();
    }
}
