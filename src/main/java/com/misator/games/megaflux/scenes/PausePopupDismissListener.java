/*
 * Completion callback that PausePopupCallback passes to the loading popup's hide call; onComplete
 * reaches the scene through that callback's field and starts the level intro.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.popups.CompletionCallback;

final class PausePopupDismissListener implements CompletionCallback {
    final PausePopupCallback popupCallback;

    PausePopupDismissListener(PausePopupCallback popupCallback) {
        this.popupCallback = popupCallback;
    }

    @Override
    public final void onComplete() {
        popupCallback.scene.startLevelIntro();
    }
}
