/*
 * Hides the scene's loading popup, passing a NextPopupDismissListener that later starts the level
 * intro.
 */
package com.misator.games.megaflux.scenes;

final class NextPopupCallback implements SimpleCallback {
    final PlayScene scene;

    NextPopupCallback(PlayScene scene) {
        this.scene = scene;
    }

    @Override
    public final void execute() {
        scene.loadingPopup.hide(new NextPopupDismissListener(this));
    }
}
