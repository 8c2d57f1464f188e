/*
 * Completion hook for the bonus label's sequence, built by AchievementPopup only when a hint bonus
 * exists. It calls onLoaded unconditionally, taking the place of AchievementEndCallback in that
 * case.
 */
package com.misator.games.megaflux.entities;

import com.misator.engine.andengine.entities.SceneLoadCallback;

final class BonusEndCallback implements org.andengine.c.a.j {
    final AchievementPopup owner;
    private final SceneLoadCallback target;

    BonusEndCallback(AchievementPopup owner, SceneLoadCallback target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void a(Object item) {
    }

    @Override
    public final void a(org.andengine.d.h.f modifier, Object item) {
        target.onLoaded();
    }
}
