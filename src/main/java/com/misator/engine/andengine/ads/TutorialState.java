/*
 * Read-only view of tutorial progress: a seen flag and a count.
 */
package com.misator.engine.andengine.ads;

public interface TutorialState {
    // ===========================================================
    // Methods
    // ===========================================================

    boolean isSeen();

    int getSeenCount();
}
