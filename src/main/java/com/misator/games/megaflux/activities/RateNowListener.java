/*
 * Click handler for agreeing to rate the game. It opens the game's store page, hides the popup and
 * stores -1 under the same preference key RateLaterListener uses. Then it logs and runs the
 * callback.
 */
package com.misator.games.megaflux.activities;

import android.content.SharedPreferences;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.engine.andengine.entities.popups.GenericPopup;
import com.misator.engine.andengine.helpers.EngineUtils;

final class RateNowListener implements ClickCallback {
    final MainActivity activity;
    private final GenericPopup popup;
    private final SharedPreferences preferences;
    private final Runnable callback;

    RateNowListener(MainActivity activity, GenericPopup popup, SharedPreferences preferences, Runnable callback) {
        this.activity = activity;
        this.popup = popup;
        this.preferences = preferences;
        this.callback = callback;
    }

    @Override
    public final void onClick(ButtonEntity button) {
        EngineUtils.openMarket(this.activity, "market://details?id=com.misator.games.megaflux");
        this.popup.hide();
        SharedPreferences.Editor editor = this.preferences.edit();
        // It stores -1 instead of a future launch count like RateLaterListener's launchCount + 3.
        editor.putInt("nb_launch_before_popup", -1);
        editor.commit();
        MisaTorLogger.debugWithTag(MainActivity.TAG, "showPleaseRatePopupIfNeeded() -> user go rate !");
        this.callback.run();
    }
}
