/*
 * A concrete SettingsScene made through getInstance_. Its constructor fills settings, purchases
 * and soundManager from the getInstance factories of SessionManager, AppRewardManager and
 * SyncController, so the parent's onPopulateScene can read them.
 */
package com.misator.games.megaflux.scenes;

import android.app.Activity;
import android.content.Context;

import com.misator.games.megaflux.catalog.AppRewardManager;
import com.misator.games.megaflux.catalog.SessionManager;
import com.misator.games.megaflux.catalog.SyncController;

public final class SettingsScene_ extends SettingsScene {
    private Context context;

    private SettingsScene_(Context paramContext) {
        super(paramContext);
        this.context = paramContext;
        if ((this.context instanceof Activity)) {
        }
        // These fields are set only after super(paramContext) returns, so they are still null
        // while the parent constructor runs.
        this.soundManager = SyncController.getInstance(this.context);
        this.settings = SessionManager.getInstance(this.context);
        this.purchases = AppRewardManager.getInstance(this.context);
    }

    public static SettingsScene_ getInstance_(Context paramContext) {
        return new SettingsScene_(paramContext);
    }
}
