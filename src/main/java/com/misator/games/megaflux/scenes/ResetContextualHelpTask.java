/*
 * Clears contextual help from the play scene. Each tile-hint and pair-hint sprite gets the same
 * three calls, and then its list is cleared through PlayScene. After that the help label, arrow
 * and button each get ap and as. Finally contextualHelpPending is set to false to mark the reset
 * as done.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.MisaTorLogger;

import java.util.List;

import org.andengine.c.c.a_2;

final class ResetContextualHelpTask implements Runnable {

    final PlayScene scene;

    ResetContextualHelpTask(PlayScene scene) {
        this.scene = scene;
    }

    @Override
    public final void run() {
        // Hide the hints just in case they are visible
        if (this.scene.tileHintSprites != null) {
            for (a_2 sprite : (List<a_2>) this.scene.tileHintSprites) {
                // Reset and deregister
                sprite.ap();
                sprite.as();
                sprite.ar();
            }
            // The list is cleared after the loop so it is never emptied during iteration; a null
            // list skips both the loop and the clear.
            PlayScene.clearTileHints(this.scene);
        }

        if (this.scene.pairHintSprites != null) {
            for (a_2 sprite : (List<a_2>) this.scene.pairHintSprites) {
                // Reset and deregister
                sprite.ap();
                sprite.as();
                sprite.ar();
            }
            PlayScene.clearPairHints(this.scene);
        }

        // Unregister the tutorial helpers
        this.scene.helpLabel.ap();
        this.scene.helpLabel.as();
        this.scene.helpArrow.ap();
        this.scene.helpArrow.as();
        this.scene.helpButton.ap();
        this.scene.helpButton.as();

        // The pending flag is cleared only after every helper has been processed, so while it is
        // still true this task has not finished.
        if (MisaTorLogger.isDebugEnabled()) {
            MisaTorLogger.debugWithTag(PlayScene.TAG, "resetContextualHelp() OK.");
        }
        // Done
        this.scene.contextualHelpPending.set(false);
    }
}
