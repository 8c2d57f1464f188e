/*
 * Lazily builds one shared instance tied to the application context and fills the levelCache,
 * helper and database fields it inherits from LevelSyncer.
 */
package com.misator.games.megaflux.catalog;

import android.app.Activity;
import android.content.Context;

public final class CommunityManager extends LevelSyncer {

    private Context context;

    private static CommunityManager instance;

    private CommunityManager(final Context appContext) {
        this.context = appContext;
        if (appContext instanceof Activity) {
        }
        levelCache = AndroidLevelHelper.getInstance(context);
        helper = SyncController.getInstance(context);
        database = SessionManager.getInstance(context);
    }

    public static CommunityManager getInstance(final Context appContext) {
        if (instance == null) {
            // Only the application context is kept, so this long-lived instance does not hold on
            // to an Activity passed in by the caller.
            final Context context = appContext.getApplicationContext();
            instance = new CommunityManager(context);
        }
        return instance;
    }
}
