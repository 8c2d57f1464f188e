/*
 * Concrete EditorSelectionScene whose private constructor, reached only through getInstance_,
 * calls super(context) and then afterInject, which assigns settings, sceneManager, saveManager and
 * challengeProgress from Context-based singletons. onPopulateScene reads every one of these except
 * sceneManager, and onSceneCreated uses sceneManager, so all four are set before either runs. Each
 * getInstance_ call returns a new scene.
 */
package com.misator.games.megaflux.scenes;

import android.app.Activity;
import android.content.Context;

import com.misator.games.megaflux.catalog.AndroidLevelHelper;
import com.misator.games.megaflux.catalog.AppRewardManager;
import com.misator.games.megaflux.catalog.SessionManager;
import com.misator.games.megaflux.catalog.TutorialManager;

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
        settings = SessionManager.getInstance(context);
        sceneManager = TutorialManager.getInstance(context);
        saveManager = AndroidLevelHelper.getInstance(context);
        challengeProgress = AppRewardManager.getInstance(context);
    }

}
