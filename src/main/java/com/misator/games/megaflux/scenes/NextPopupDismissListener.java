/*
 * Completion callback that NextPopupCallback passes to the loading popup's hide call; onComplete
 * reaches the scene through that callback's field and starts the level intro.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.popups.CompletionCallback;

final class NextPopupDismissListener implements CompletionCallback {
    final NextPopupCallback popupCallback;

    NextPopupDismissListener(NextPopupCallback popupCallback) {
        this.popupCallback = popupCallback;
    }

    @Override
    public final void onComplete() {
        popupCallback.scene.startLevelIntro();
    }
}
