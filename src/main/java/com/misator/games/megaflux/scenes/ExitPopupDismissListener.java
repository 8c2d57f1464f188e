/*
 * Completion callback that ExitPopupCallback passes to the loading popup's hide call; onComplete
 * reaches the scene through that callback's field and starts the level intro.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.popups.CompletionCallback;

final class ExitPopupDismissListener implements CompletionCallback {
    final ExitPopupCallback popupCallback;

    ExitPopupDismissListener(ExitPopupCallback popupCallback) {
        this.popupCallback = popupCallback;
    }

    @Override
    public final void onComplete() {
        popupCallback.scene.startLevelIntro();
    }
}
