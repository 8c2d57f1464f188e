/*
 * Completion hook that AchievementPopup attaches to the last step of the progress label's
 * sequence. It reports to the SceneLoadCallback only when no hint bonus was granted.
 */
package com.misator.games.megaflux.entities;

import com.misator.engine.andengine.entities.SceneLoadCallback;

final class AchievementEndCallback implements org.andengine.c.a.j {
    final AchievementPopup owner;
    private final int unlockedCount;
    private final SceneLoadCallback target;

    AchievementEndCallback(AchievementPopup owner, int unlockedCount, SceneLoadCallback target) {
        this.owner = owner;
        this.unlockedCount = unlockedCount;
        this.target = target;
    }

    @Override
    public final void a(Object item) {
    }

    @Override
    public final void a(org.andengine.d.h.f modifier, Object item) {
        // unlockedCount is the popup's hint bonus. At zero or below, no bonus sequence is built,
        // so this is the only place onLoaded fires.
        if (unlockedCount <= 0)
            target.onLoaded();
    }
}
