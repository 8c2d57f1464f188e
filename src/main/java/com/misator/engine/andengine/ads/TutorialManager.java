/*
 * Base for tutorial tracking, where a subclass supplies the TutorialState. setTutorialAsSeen only
 * reads that state. When the state is not yet seen, it logs the seen count against the number of
 * entries in the static seenTutorials map; otherwise it does nothing, and the page argument
 * appears only in that log line.
 */
package com.misator.engine.andengine.ads;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.ads.model.TutorialPage;

public abstract class TutorialManager {
    // ===========================================================
    // Constants
    // ===========================================================

    private static final String LOG_TAG = TutorialManager.class.getSimpleName();

    // ===========================================================
    // Fields
    // ===========================================================

    @SuppressLint("UseSparseArrays")
    private static Map seenTutorials = new HashMap();

    // ===========================================================
    // Methods
    // ===========================================================

    protected abstract TutorialState getTutorialState();

    public final void setTutorialAsSeen (final TutorialPage pTutorialPage) {
        if (!this.getTutorialState().isSeen()) {
            final int seenCount = this.getTutorialState().getSeenCount();
            if (MisaTorLogger.isDebugEnabled()) {
                // Example: "seen 2 / 5" means getSeenCount() returned 2 and seenTutorials holds 5
                // entries.
                MisaTorLogger.debugWithTag(LOG_TAG, "setTutorialAsSeen(..., pTutorialPage=" + pTutorialPage + ") seen " + seenCount + " / " + seenTutorials.values().size());
            }
        }
    }
}
