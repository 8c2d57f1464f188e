/*
 * Concrete EditorScene whose private constructor, reached only through getInstance_, calls
 * super(context) and then afterInject, which fills the inherited levelManager, tileManager,
 * componentManager, achievements and gameState fields from Context-based singletons. Because
 * afterInject runs after the EditorScene constructor returns, this class has not yet assigned
 * those fields while that constructor executes; each getInstance_ call creates a fresh scene.
 */
package com.misator.games.megaflux.scenes;

import android.app.Activity;
import android.content.Context;

import com.misator.games.megaflux.catalog.AndroidLevelHelper;
import com.misator.games.megaflux.catalog.AppRewardManager;
import com.misator.games.megaflux.catalog.SessionManager;
import com.misator.games.megaflux.catalog.SyncController;
import com.misator.games.megaflux.catalog.TutorialManager;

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
        levelManager = AndroidLevelHelper.getInstance(context);
        tileManager = AppRewardManager.getInstance(context);
        componentManager = TutorialManager.getInstance(context);
        achievements = SyncController.getInstance(context);
        gameState = SessionManager.getInstance(context);
    }

}
