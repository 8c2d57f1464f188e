/*
 * Adapts an engine Action to SimpleCallback, so any caller of execute() runs the wrapped action's
 * perform() directly.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.scenes.Action;

final class DelegatingAction implements SimpleCallback {

    final PlayScene scene;
    private final Action action;

    DelegatingAction(PlayScene scene, Action action) {
        this.scene = scene;
        this.action = action;
    }

    @Override
    public final void execute() {
        this.action.perform();
    }
}
