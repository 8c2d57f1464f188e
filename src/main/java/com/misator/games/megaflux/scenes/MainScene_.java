/*
 * A concrete MainScene created only through getInstance_: its private constructor stores the
 * context and fills gameSettings, levelRepository, playerData and sessionData from each manager's
 * getInstance(context).
 */
package com.misator.games.megaflux.scenes;

import android.app.Activity;
import android.content.Context;

import com.misator.games.megaflux.catalog.AppRewardManager;
import com.misator.games.megaflux.catalog.SessionManager;
import com.misator.games.megaflux.catalog.SyncController;
import com.misator.games.megaflux.catalog.TutorialManager;

public final class MainScene_ extends MainScene {
    private Context context;

    private MainScene_(Context context) {
        super(context);
        this.context = context;
        if (this.context instanceof Activity) {

        }
        // These run after MainScene's constructor, so the managers are usable only from later
        // callbacks such as onPopulateScene.
        this.gameSettings = SyncController.getInstance(this.context);
        this.levelRepository = AppRewardManager.getInstance(this.context);
        this.playerData = SessionManager.getInstance(this.context);
        this.sessionData = TutorialManager.getInstance(this.context);
    }

    /**
     * Returns a new instance on every call, with the four manager fields already assigned.
     */
    public static MainScene_ getInstance_(Context context) {
        return new MainScene_(context);
    }
}
