package com.misator.games.megaflux.scenes;

import android.app.Activity;
import android.content.Context;

import com.misator.games.megaflux.catalog.AndroidLevelHelper;
import com.misator.games.megaflux.catalog.SessionManager;

/**
 * Injectable class generated from {@link com.misator.games.megaflux.scenes.WorldsScene}
 * 
 */
public final class WorldsScene_
    extends WorldsScene
{

    private Context context;

    /**
     * Uses private constructor to enforce usage of getInstance_()
     */
    private WorldsScene_(Context context) {
        // worldLevels and progress are assigned only after super returns, so the WorldsScene
        // constructor must not use them.
        super(context);
        this.context = context;
        if (this.context instanceof Activity) {
        }
        worldLevels = AndroidLevelHelper.getInstance(this.context);
        progress = SessionManager.getInstance(this.context);
    }

    /**
     * The static factory to retrieve Injectable instance.
     * 
     */
    public static WorldsScene_ getInstance_(Context context) {
        // Each call creates a new scene; nothing is cached.
        return new WorldsScene_(context);
    }

}
