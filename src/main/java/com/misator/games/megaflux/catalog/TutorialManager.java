/*
 * Singleton subclass that fills the inherited storage, tutorialHost and achievements fields from
 * singletons obtained with an application context, then loads the cached seen count.
 */
package com.misator.games.megaflux.catalog;

import android.app.Activity;
import android.content.Context;

public final class TutorialManager extends BaseTutorialManager {

    private static TutorialManager instance;
    private Context context;

    /**
     * storage must be assigned before refreshSeenCount, which reads it.
     */
    private TutorialManager(Context context) {
        this.context = context;
        if(this.context instanceof Activity) {
            ;
        }

        this.tutorialHost = AndroidLevelHelper.getInstance(this.context);
        this.achievements = SyncController.getInstance(this.context);
        this.storage = SessionManager.getInstance(this.context);
        this.refreshSeenCount();
    }

    /**
     * Casts assume the fields still hold the concrete singletons that the constructor assigned.
     */
    public final void buildComponentOrdinals() {
        if(this.context instanceof Activity) {
            ((AndroidLevelHelper)this.tutorialHost).flush();
            ((SyncController)this.achievements).refreshIfActivity();
            ((SessionManager)this.storage).reset();
        }

    }

    /**
     * Only the first call builds the instance, and later calls ignore their context argument.
     */
    public static TutorialManager getInstance(Context context) {
        if(instance == null) {
            instance = new TutorialManager(context.getApplicationContext());
        }

        return instance;
    }
}
