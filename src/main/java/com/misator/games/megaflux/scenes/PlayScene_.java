/*
 * A concrete PlayScene created only through getInstance_: its private constructor stores the
 * context, then fills six manager fields from each manager's getInstance(context). Those
 * assignments follow PlayScene's constructor, so the fields are still unset while it runs and can
 * be used only from later calls.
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

public final class PlayScene_ extends PlayScene {
    private Context context;

    private PlayScene_(Context context) {
        super(context);
        this.context = context;
        if (this.context instanceof Activity) {

        }
        this.levelHelper = AndroidLevelHelper.getInstance(this.context);
        this.rewardManager = AppRewardManager.getInstance(this.context);
        this.communityManager = CommunityManager.getInstance(this.context);
        this.tutorialManager = TutorialManager.getInstance(this.context);
        this.syncController = SyncController.getInstance(this.context);
        this.sessionManager = SessionManager.getInstance(this.context);
    }

    /**
     * Each call builds a new scene with all six manager fields assigned.
     */
    public static PlayScene_ getInstance_(Context context) {
        return new PlayScene_(context);
    }
}
