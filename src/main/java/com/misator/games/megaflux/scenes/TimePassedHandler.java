/*
 * Timer callback given to the scene by TileEventHandler.onRefresh. While the game is running and
 * all viruses are cleared, it reports a win only if entityLayer has no children, every tile is
 * connected and the board is solved; otherwise it calls h_ to try again. A finished game,
 * remaining viruses or any exception passes the handler to scene.b.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.MisaTorLogger;

final class TimePassedHandler implements org.andengine.b.b.c.a {
    final TileEventHandler parent;

    TimePassedHandler(TileEventHandler tileEventHandler) {
        this.parent = tileEventHandler;
    }

    @Override
    public final synchronized void a(org.andengine.b.b.c.b pTimerHandler) {
        try {
            if (!this.parent.scene.gameOver.get() && this.parent.scene.circuitBoard.allVirusesCleared()) {
                final boolean noMoreTileToRemove = this.parent.scene.entityLayer.getChildren().isEmpty();
                final boolean notNegaflux = this.parent.scene.circuitBoard.allConnected();
                final boolean notShortcircuit = this.parent.scene.circuitBoard.isSolved();

                if (noMoreTileToRemove && notNegaflux && notShortcircuit) {
                    // stop timer handler
                    this.parent.scene.b(pTimerHandler);
                    PlayScene.onWinConditionMet(this.parent.scene);
                } else {
                    // reset timer for later
                    pTimerHandler.h_();
                }
            } else {
                // stop timer handler
                this.parent.scene.b(pTimerHandler);
            }
        } catch (Exception pException) {
            // Exceptions are logged rather than rethrown, so a failed check stays inside this
            // callback.
            MisaTorLogger.logError(PlayScene.TAG, "onTimePassed(...) KO: " + pException, pException);
            this.parent.scene.b(pTimerHandler);
        }
    }
}
