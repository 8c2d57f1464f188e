package com.misator.games.megaflux.scenes;

import android.app.Activity;
import android.content.Context;

import com.misator.games.megaflux.managers.AndroidLevelHelper_;
import com.misator.games.megaflux.managers.AppRewardManager_;
import com.misator.games.megaflux.managers.SessionManager_;
import com.misator.games.megaflux.managers.SyncController_;
import com.misator.games.megaflux.managers.TutorialManager_;

public final class EditorScene_
    extends EditorScene
{

    private Context context;

    private EditorScene_(Context context) {
        super(context);
        this.context = context;
        if (this.context instanceof Activity) {
        }
        afterInject();
    }

    public static EditorScene_ getInstance_(Context context) {
        return new EditorScene_(context);
    }

    /**
     * Assigns the injected components
     */
    private void afterInject() {
        levelManager = AndroidLevelHelper_.getInstance_(context);
        tileManager = AppRewardManager_.getInstance_(context);
        componentManager = TutorialManager_.getInstance_(context);
        assets = SyncController_.getInstance_(context);
        gameState = SessionManager_.getInstance_(context);
    }

}
