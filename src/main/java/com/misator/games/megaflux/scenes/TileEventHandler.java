/*
 * Handles the board's tile callbacks for a PlayScene. canConnect and canRemove decide whether a
 * tapped tile's action succeeds, update the flux updater and counters, and notify the scene.
 * onRefresh hands the scene a new handler whose TimePassedHandler checks for a win. onShow and
 * onHide report the short-circuit and negaflux lose reasons. onReset and onStateChanged share a
 * counter of active lose alerts that controls the alert sound. Both tap paths do nothing while
 * scene.inputEnabled is false.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.ads.SoundManagerHelper;
import com.misator.games.megaflux.catalog.AudioResource;
import com.misator.games.megaflux.catalog.ComponentRegistry;
import com.misator.games.megaflux.entities.TileCallbacks;
import com.misator.games.megaflux.entities.TileEntity;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.board.cell.GeneratorTile;
import com.misator.games.megaflux.board.cell.ProcessorInfectionState;
import com.misator.games.megaflux.board.cell.Tile;
import com.misator.games.megaflux.component.TileSprite;

final class TileEventHandler implements TileCallbacks {
    final PlayScene scene;

    TileEventHandler(PlayScene scene) {
        this.scene = scene;
    }

    @Override
    public final boolean canConnect(Object pGraphicalTile) {
        // isConnected stays false when input is disabled or the tile is an ignored kind, and that
        // leads to the failure sound below.
        boolean isConnected = false;

        final TileEntity clickedSprite = (TileEntity) pGraphicalTile;
        if (scene.inputEnabled) {
            final Tile clickedSpriteTile = clickedSprite.getTile();

            // ignore processors
            if (!(clickedSpriteTile instanceof ProcessorInfectionState)
                    // ignore generators in 1st challenge
                    && !(LevelSource.CHALLENGE.equals(scene.levelCategory) && scene.levelIndex == 1 && (clickedSpriteTile instanceof GeneratorTile))
                    // ignore generators in random if not HARD
                    && !(LevelSource.RANDOM.equals(scene.levelCategory) && !Difficulty.HARD.equals(scene.difficulty) && (clickedSpriteTile instanceof GeneratorTile))) {
                // try to trigger
                isConnected = clickedSpriteTile.checkAndReset();
                // On success the move count is raised before refreshCounters runs, and the tile's
                // events go to markAllPending before reset is called on the tile.
                if (isConnected) {
                    // count the move
                    scene.progress.moves++;
                    scene.fluxUpdater.markAllPending(clickedSpriteTile.getEvents());
                    clickedSpriteTile.reset();
                    PlayScene.refreshCounters(scene);
                    scene.updateLastActionTime();
                    PlayScene.onTileWon(scene, clickedSprite);
                }
            }
        }

        // A failed attempt plays the turn-failure sound unless the game is over, so taps after
        // game over are silent.
        if ((!isConnected) && (!scene.gameOver.get())) {
            SoundManagerHelper.playSound(AudioResource.SOUND_TILE_TURN_KO.getResource());
        }

        return isConnected;
    }

    @Override
    public final boolean canRemove(Object pGraphicalTile) {
        final TileEntity clickedSprite = (TileEntity) pGraphicalTile;
        if (scene.inputEnabled) {
            final Tile clickedSpriteTile = clickedSprite.getTile();
            // bufferSprite is the entity that tileEntities held for this tile, and this call
            // removes it from the map.
            final TileEntity bufferSprite = scene.tileEntities.remove(clickedSpriteTile);
            // Removal needs both a splitter tile and a stored entity; otherwise the method falls
            // through and returns false.
            if (clickedSpriteTile.isSplitter() && bufferSprite != null) {
                // play sound
                SoundManagerHelper.playSound(AudioResource.SOUND_TILE_REMOVE.getResource());

                // remove splitter
                clickedSpriteTile.applyEffect(scene.circuitBoard, scene.fluxUpdater);
                // The clicked sprite now shows an empty component. The stored entity gets
                // coordinates taken from the clicked sprite and goes back into entityLayer. The
                // win check requires entityLayer to have no children.
                clickedSprite.setTile(ComponentRegistry.createIconView(TileSprite.COMPONENT_EMPTY.toTile()));
                // add sprite back
                float[] origin = clickedSprite.f(0.0f, 0.0f);
                bufferSprite.b(origin[0], origin[1]);
                bufferSprite.g(true);
                scene.entityLayer.insertChild(bufferSprite, true);

                // update counters
                PlayScene.refreshCounters(scene);
                scene.updateLastActionTime();

                PlayScene.onTileRemoved(scene, clickedSprite);

                // tile removed
                return true;
            }
        }
        // removed failed
        return false;
    }

    @Override
    public final void onRefresh() {
        // Each call passes scene.a a new handler with its own TimePassedHandler.
        scene.a(new org.andengine.b.b.c.b(1.0f, false, new TimePassedHandler(this)));
    }

    @Override
    public final void onShow() {
        // 1 more shortcircuit
        PlayScene.triggerLoseReason(scene, LoseReason.SHORTCIRCUIT);
    }

    @Override
    public final void onHide() {
        // 1 more negaflux
        PlayScene.triggerLoseReason(scene, LoseReason.NEGAFLUX);
    }

    /**
     * Both alert methods are synchronized on this handler, so the counter update and sound call in
     * one cannot interleave with the other.
     */
    @Override
    public final synchronized void onReset() {
        final int loseAlertCount = scene.pendingHints.incrementAndGet();
        SoundManagerHelper.playSound(AudioResource.SOUND_LOSE_ALERT.getResource(), true);
        PlayScene.flashBackground(scene, new org.andengine.d.d.a(1.0f, 0.0f, 0.2f));
        if (MisaTorLogger.isDebugEnabled()) {
            MisaTorLogger.debugWithTag(PlayScene.TAG, "onStartLoseAlert() Lose alert started (loseCount=" + loseAlertCount + ").");
        }
    }

    @Override
    public final synchronized void onStateChanged(boolean pForce) {
        final int loseAlertCount = scene.pendingHints.decrementAndGet();
        // The alert sound stops only when the count falls to 0 or pForce is set. After two onReset
        // calls the count is 2: the first call here leaves 1 and keeps the sound, and the second
        // reaches 0 and stops it. A forced stop at 2 still only decrements to 1.
        if (pForce || loseAlertCount == 0) {
            SoundManagerHelper.stopSound(AudioResource.SOUND_LOSE_ALERT.getResource());
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(PlayScene.TAG, "onStopLoseAlert(pForce=" + pForce + ") Lose alert stopped (loseCount=" + loseAlertCount + ").");
            }
        } else if (MisaTorLogger.isDebugEnabled()) {
            MisaTorLogger.debugWithTag(PlayScene.TAG, "onStopLoseAlert(pForce=" + pForce + ") Still another alert (loseCount=" + loseAlertCount + ").");
        }
    }
}
