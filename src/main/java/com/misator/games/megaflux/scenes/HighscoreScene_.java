/*
 * Concrete subclass whose private constructor injects the session and sync singletons for the
 * given context, reached through getInstance_, which returns a new scene on each call.
 */
package com.misator.games.megaflux.scenes;

import android.app.Activity;
import android.content.Context;

import com.misator.games.megaflux.catalog.SessionManager;
import com.misator.games.megaflux.catalog.SyncController;

public final class HighscoreScene_ extends HighscoreScene {

    private Context context;

    private HighscoreScene_(Context context) {
        super(context);
        this.context = context;
        if (this.context instanceof Activity) {
        }
        // Filled here so onPopulateScene can read user data from dataStore.
        dataStore = SessionManager.getInstance(this.context);
        resourceCache = SyncController.getInstance(this.context);
    }

    public static HighscoreScene_ getInstance_(Context context) {
        return new HighscoreScene_(context);
    }
}
