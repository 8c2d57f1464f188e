/*
 * Action callback that shows the scene's game-over popup with the lose reason captured at
 * construction. It reaches the scene through LoseSequenceTask and its LoseReasonListener.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.entities.popups.ActionCallback;

final class LoseDialogCallback implements ActionCallback {
    final LoseSequenceTask parent;
    private final LoseReason loseReason;

    LoseDialogCallback(LoseSequenceTask loseSequenceTask, LoseReason loseReason) {
        this.parent = loseSequenceTask;
        this.loseReason = loseReason;
    }

    @Override
    public final void onAction() {
        // The popup is created on the first loss and reused afterwards, with showLoseReason called
        // before show each time.
        if (this.parent.parent.scene.loseGameOverPopup == null) {
            this.parent.parent.scene.loseGameOverPopup = new LoseGameOverPopup(this.parent.parent.scene);
        }
        this.parent.parent.scene.loseGameOverPopup.showLoseReason(loseReason);
        this.parent.parent.scene.loseGameOverPopup.show();
    }
}
