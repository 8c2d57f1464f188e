/*
 * Builds HelpScene instances through getInstance_, a new one on each call, whose constructor fills
 * the inherited gameData, unlockState and gameTextures fields from the SessionManager,
 * TutorialManager and SyncController getInstance methods.
 */
package com.misator.games.megaflux.scenes;

import android.app.Activity;
import android.content.Context;

public final class HelpScene_ extends HelpScene {
    private Context context;

    private HelpScene_(Context context) {
        super(context);
        this.context = context;
        if (this.context instanceof Activity) {}
        gameData = com.misator.games.megaflux.catalog.SessionManager.getInstance(this.context);
        unlockState = com.misator.games.megaflux.catalog.TutorialManager.getInstance(this.context);
        gameTextures = com.misator.games.megaflux.catalog.SyncController.getInstance(this.context);
    }

    public static HelpScene_ getInstance_(Context context) {
        return new HelpScene_(context);
    }
}
