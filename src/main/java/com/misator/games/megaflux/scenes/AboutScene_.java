/*
 * Builds an AboutScene whose gameData and achievementLoader come from SessionManager.getInstance
 * and SyncController.getInstance with the given context.
 */
package com.misator.games.megaflux.scenes;

import android.app.Activity;
import android.content.Context;

import com.misator.games.megaflux.catalog.SessionManager;
import com.misator.games.megaflux.catalog.SyncController;

public final class AboutScene_ extends AboutScene {
    private Context context;
    
    private AboutScene_(Context context) {
        super(context);
        this.context = context;
        if (this.context instanceof Activity) {}
        gameData = SessionManager.getInstance(this.context);
        achievementLoader = SyncController.getInstance(this.context);
    }
    
    /**
     * The constructor is private, so this factory is the only way to get the scene, and each call
     * builds a new one.
     */
    public static AboutScene_ getInstance_(Context context) {
        return new AboutScene_(context);
    }
}
