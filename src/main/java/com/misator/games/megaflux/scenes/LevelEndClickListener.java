/*
 * Click handler for a level-end popup button: on each click it passes the owning popup to the
 * static LevelEndPopup.dismissPopup.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.ButtonEntity;
import com.misator.engine.andengine.entities.ClickCallback;
import com.misator.games.megaflux.levels.Board;

final class LevelEndClickListener implements ClickCallback {

    /**
     * The popup this listener dismisses; its play scene is reached through it.
     */
    final LevelEndPopup owner;

    /**
     * One-arg constructor.
     *
     * @param wonPopup popup reference
     */
    LevelEndClickListener(final LevelEndPopup wonPopup) {
        owner = wonPopup;
    }

    @Override
    public final void onClick(final ButtonEntity source) {
        final LevelEndPopup popup = this.owner;
        final Board level = this.owner.playScene.level;
        LevelEndPopup.dismissPopup(popup);
    }
}
