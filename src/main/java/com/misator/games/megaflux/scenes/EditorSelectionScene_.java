package com.misator.games.megaflux.scenes;

import android.app.Activity;
import android.content.Context;

import com.misator.games.megaflux.managers.AndroidLevelHelper_;
import com.misator.games.megaflux.managers.AppRewardManager_;
import com.misator.games.megaflux.managers.SessionManager_;
import com.misator.games.megaflux.managers.TutorialManager_;

public final class EditorSelectionScene_
    extends EditorSelectionScene
{

    private Context context;

    private EditorSelectionScene_(Context context) {
        super(context);
        this.context = context;
        if (this.context instanceof Activity) {
        }
        afterInject();
    }

    public static EditorSelectionScene_ getInstance_(Context context) {
        return new EditorSelectionScene_(context);
    }

    /**
     * Assigns the injected components
     */
    private void afterInject() {
        settings = SessionManager_.getInstance_(context);
        sceneManager = TutorialManager_.getInstance_(context);
        saveManager = AndroidLevelHelper_.getInstance_(context);
        challengeProgress = AppRewardManager_.getInstance_(context);
    }

}
