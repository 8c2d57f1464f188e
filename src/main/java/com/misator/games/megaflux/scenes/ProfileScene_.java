/*
 * A concrete ProfileScene built only through getInstance_, whose private constructor assigns
 * achievements from SyncController and profileData from SessionManager, each through
 * getInstance(context), after ProfileScene's constructor has returned.
 */
package com.misator.games.megaflux.scenes;

import android.app.Activity;
import android.content.Context;

import com.misator.games.megaflux.catalog.SessionManager;
import com.misator.games.megaflux.catalog.SyncController;

public final class ProfileScene_ extends ProfileScene {
    private Context context;

    private ProfileScene_(Context context) {
        super(context);
        this.context = context;
        if (this.context instanceof Activity) {

        }
        this.achievements = SyncController.getInstance(this.context);
        this.profileData = SessionManager.getInstance(this.context);
    }

    public static ProfileScene_ getInstance_(Context context) {
        return new ProfileScene_(context);
    }
}
