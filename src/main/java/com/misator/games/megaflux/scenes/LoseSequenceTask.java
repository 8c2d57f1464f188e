/*
 * Runnable posted by LoseReasonListener that calls the tutorial manager's showIfAnyUnseen and
 * passes a LoseDialogCallback to continue to the game-over popup.
 */
package com.misator.games.megaflux.scenes;

import com.misator.games.megaflux.catalog.TutorialType;

final class LoseSequenceTask implements Runnable {
    final LoseReasonListener parent;
    private final LoseReason loseReason;

    LoseSequenceTask(LoseReasonListener loseReasonListener, LoseReason loseReason) {
        this.parent = loseReasonListener;
        this.loseReason = loseReason;
    }

    @Override
    public final void run() {
        this.parent.scene.getCurrentUser();
        // SHORTCIRCUIT selects the short-circuit tutorial; any other reason, null included,
        // selects the negaflux one.
        this.parent.scene.tutorialManager.showIfAnyUnseen(this.parent.scene, new LoseDialogCallback(this, loseReason), LoseReason.SHORTCIRCUIT.equals(loseReason) ? TutorialType.LOSE_SHORTCIRCUIT : TutorialType.LOSE_NEGAFLUX);
    }
}
