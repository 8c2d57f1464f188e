/*
 * Click handler for postponing the rating request. It hides the popup and writes to preferences
 * the launch count at which the request should return. It then logs that value and runs the
 * callback.
 */
package com.misator.games.megaflux.activities;

import android.content.SharedPreferences;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericPopup;

final class RateLaterListener implements ClickCallback {
    final MainActivity activity;
    private final GenericPopup popup;
    private final int launchCount;
    private final SharedPreferences preferences;
    private final Runnable callback;

    RateLaterListener(MainActivity activity, GenericPopup popup, int launchCount, SharedPreferences preferences, Runnable callback) {
        this.activity = activity;
        this.popup = popup;
        this.launchCount = launchCount;
        this.preferences = preferences;
        this.callback = callback;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        this.popup.hide();
        // For example, a launchCount of 7 stores 10, so the request is due three launches later.
        int nextTimePopup = this.launchCount + 3;
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putInt("nb_launch_before_popup", nextTimePopup);
        // commit writes synchronously, so the new value is stored before the callback runs.
        editor.commit();
        MisaTorLogger.debugWithTag(MainActivity.TAG, "showPleaseRatePopupIfNeeded() -> user rate later at lNextTimePopup=" + nextTimePopup + " launches");
        this.callback.run();
    }
}
