/*
 * Builds a CommunitySelectionScene and fills six inherited fields, in order, from the
 * getInstance(context) results of SessionManager, SyncController, TutorialManager,
 * AppRewardManager, CommunityManager and AndroidLevelHelper, all called with the same context.
 */
package com.misator.games.megaflux.scenes;

import android.app.Activity;
import android.content.Context;

import com.misator.games.megaflux.catalog.AndroidLevelHelper;
import com.misator.games.megaflux.catalog.AppRewardManager;
import com.misator.games.megaflux.catalog.CommunityManager;
import com.misator.games.megaflux.catalog.SessionManager;
import com.misator.games.megaflux.catalog.SyncController;
import com.misator.games.megaflux.catalog.TutorialManager;

public final class CommunitySelectionScene_ extends CommunitySelectionScene {
    private Context context;
    
    private CommunitySelectionScene_(Context context) {
        super(context);
        this.context = context;
        if (this.context instanceof Activity) {}
        database = SessionManager.getInstance(this.context);
        achievements = SyncController.getInstance(this.context);
        tutorialManager = TutorialManager.getInstance(this.context);
        rewardManager = AppRewardManager.getInstance(this.context);
        levelSyncer = CommunityManager.getInstance(this.context);
        
        levelHelper = AndroidLevelHelper.getInstance(this.context);
    }
    
    /**
     * This is the only creation path, because the constructor is private; every call makes a new
     * scene, while its six field values come from the getInstance lookups.
     */
    public static CommunitySelectionScene_ getInstance_(Context context) {
        return new CommunitySelectionScene_(context);
    }
}
