/*
 * Hides the scene's loading popup, passing an ExitPopupDismissListener that later starts the level
 * intro.
 */
package com.misator.games.megaflux.scenes;

final class ExitPopupCallback implements SimpleCallback {
    final PlayScene scene;

    ExitPopupCallback(PlayScene scene) {
        this.scene = scene;
    }

    @Override
    public final void execute() {
        scene.loadingPopup.hide(new ExitPopupDismissListener(this));
    }
}
