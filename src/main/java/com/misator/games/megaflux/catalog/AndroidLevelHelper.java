/*
 * Android singleton level helper: getInstance builds one instance from the application context on
 * the first call and returns it on every later call. The constructor connects the inherited
 * progress store to the SessionManager for that context, and flush resets that store when the held
 * context is an Activity.
 */
package com.misator.games.megaflux.catalog;

import android.app.Activity;
import android.content.Context;

public final class AndroidLevelHelper extends LevelHelper {

    // Static -------------------------------------------------------------------------------------

    private static AndroidLevelHelper instance;

    // Fields -------------------------------------------------------------------------------------

    private Context context;

    // Constructors -------------------------------------------------------------------------------

    private AndroidLevelHelper(Context pContext) {
        this.context = pContext;
        if (this.context instanceof Activity) {
        }
        
        // Every progress query in the base class, such as star and finish totals, goes through
        // this store, so it has to be set here before any world or level method runs.
        progress = SessionManager.getInstance(this.context);
    }

    // Methods ------------------------------------------------------------------------------------

    public final void flush() {
        if (this.context instanceof Activity) {
            ((SessionManager) progress).reset();
        }
    }

    // Static Methods -----------------------------------------------------------------------------

    public static AndroidLevelHelper getInstance(Context pContext) {
        if (instance == null) {
            // Only the first caller's context counts, and the application context is kept rather
            // than the caller's. Later calls ignore their argument and return the cached instance.
            instance = new AndroidLevelHelper(pContext.getApplicationContext());
        }
        return instance;
    }

}
