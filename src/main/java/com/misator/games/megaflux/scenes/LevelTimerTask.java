/*
 * Frame callback that adds whole seconds of unpaused time to the play scene's elapsed counter. At
 * each whole-second step it updates the timer text and calls PlayScene.advanceLevelTimer.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.andengine.helpers.EngineUtils;

import java.util.concurrent.atomic.AtomicBoolean;

final class LevelTimerTask implements org.andengine.b.b.d {

    final PlayScene scene;
    private float accumulated;
    private AtomicBoolean inProgress;

    LevelTimerTask(PlayScene scene) {
        this.scene = scene;
        this.accumulated = 0;
        this.inProgress = new AtomicBoolean(false);
    }

    @Override
    public void h_() {
        // Nothing to do
    }

    @Override
    public void a(float pSecondsElapsed) {
        // Paused frames are not counted at all, so paused time never reaches the elapsed counter.
        if (!this.scene.paused.get()) {
            this.accumulated += pSecondsElapsed;
            // Only whole seconds are added to the play time
            if (this.accumulated > 1) {
                // For example, frames of 0.6 and 0.5 seconds give 1.1, so one second is added and
                // 0.1 is carried over. A total of exactly 1.0 waits for the next frame.
                int offset = (int) this.accumulated;
                this.scene.progress.elapsed += offset;
                this.scene.timerText.a(EngineUtils.formatMinutes(this.scene.progress.elapsed));
                // Procesamos los cambios
                if (!this.inProgress.getAndSet(true)) {
                    // The flag stops advanceLevelTimer from being entered again while a call is
                    // still running; a skipped call still keeps the added seconds.
                    PlayScene.advanceLevelTimer(this.scene);
                    this.inProgress.getAndSet(false);
                }
                this.accumulated -= offset;
            }
        }
    }
}
