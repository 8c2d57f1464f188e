/*
 * Builds an AchievementScene whose achievementLoader and gameData come from
 * SyncController.getInstance and SessionManager.getInstance with the given context.
 */
package com.misator.games.megaflux.scenes;

import android.app.Activity;
import android.content.Context;

import com.misator.games.megaflux.catalog.SessionManager;
import com.misator.games.megaflux.catalog.SyncController;

public final class AchievementScene_ extends AchievementScene {
    private Context context;
    
    private AchievementScene_(Context context) {
        super(context);
        this.context = context;
        if (this.context instanceof Activity) {}
        achievementLoader = SyncController.getInstance(this.context);
        gameData = SessionManager.getInstance(this.context);
    }
    
    /**
     * The constructor is private, so this factory is the only way to create the scene, and every
     * call returns a new instance.
     */
    public static AchievementScene_ getInstance_(Context context) {
        return new AchievementScene_(context);
    }
}
