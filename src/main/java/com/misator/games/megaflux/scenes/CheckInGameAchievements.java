/*
 * Sends the play scene's game counters to the achievement sync controller in the background. Each
 * queued batch pairs one counter with the unlock states of the achievements that depend on it:
 * moves, blocks, elapsed time and, when a flux updater exists, eight flux counters. The batches
 * are flushed in one call with the scene's activity, and only then is
 * PlayScene.finishAchievementCheck called. Any exception is logged and rethrown as a
 * RuntimeException, so the finish step is skipped whenever a queue or flush call fails.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.market.BackgroundCallback;
import com.misator.games.megaflux.catalog.Achievement;

final class CheckInGameAchievements implements BackgroundCallback {

    final PlayScene scene;

    CheckInGameAchievements(PlayScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onBackground() {
        try {
            // The moves counter feeds four achievements at once, so one call is enough to test the
            // three turn tiers and the same-game achievement.
            this.scene.syncController.queueAchievementUpdates(
                    this.scene.progress.moves,
                    Achievement.ACHIEV_XTURN_1.getUnlockState(),
                    Achievement.ACHIEV_XTURN_2.getUnlockState(),
                    Achievement.ACHIEV_XTURN_3.getUnlockState(),
                    Achievement.ACHIEV_XTURN_SAMEGAME.getUnlockState());
            // The blocks counter is checked against three tiers in one call, like the moves batch
            // above.
            this.scene.syncController.queueAchievementUpdates(
                    this.scene.progress.blocks,
                    Achievement.ACHIEV_XCOMP_1.getUnlockState(),
                    Achievement.ACHIEV_XCOMP_2.getUnlockState(),
                    Achievement.ACHIEV_XCOMP_3.getUnlockState());
            // Time played
            this.scene.syncController.queueAchievementUpdates((int) this.scene.progress.elapsed, Achievement.ACHIEV_XHOURSPLAYED
                    .getUnlockState());
            // Flux statistics
            if (this.scene.fluxUpdater != null) {
                // Each flux counter is read from the updater at this moment, so values reflect the
                // state when the background task runs, not when it was queued.
                this.scene.syncController.queueAchievementUpdates(this.scene.fluxUpdater.getDestroyedCount(),
                        Achievement.ACHIEV_FLUXCONFLICT.getUnlockState());
                this.scene.syncController.queueAchievementUpdates(
                        this.scene.fluxUpdater.getInfectionCount(),
                        Achievement.ACHIEV_XPROC_1.getUnlockState(),
                        Achievement.ACHIEV_XPROC_2.getUnlockState(),
                        Achievement.ACHIEV_XPROC_3.getUnlockState());
                this.scene.syncController.queueAchievementUpdates(this.scene.fluxUpdater.getSuperfluxCount(),
                        Achievement.ACHIEV_CREATEGREEN.getUnlockState());
                this.scene.syncController.queueAchievementUpdates(this.scene.fluxUpdater.getCleanedCount(),
                        Achievement.ACHIEV_DESTROYVIRUS.getUnlockState());
                this.scene.syncController.queueAchievementUpdates(this.scene.fluxUpdater.getPendingCount(),
                        Achievement.ACHIEV_SAVEPROC.getUnlockState());
                this.scene.syncController.queueAchievementUpdates(this.scene.fluxUpdater.getProcessedCount(),
                        Achievement.ACHIEV_REVERSER.getUnlockState());
                this.scene.syncController.queueAchievementUpdates(this.scene.fluxUpdater.getHitCount(),
                        Achievement.ACHIEV_UNZIPPER.getUnlockState());
                this.scene.syncController.queueAchievementUpdates(this.scene.fluxUpdater.getSplitCount(),
                        Achievement.ACHIEV_HEATSINK.getUnlockState());
            }
            // Submit the achievements
            this.scene.syncController.flushQueuedUpdates(this.scene.getActivity());
            // Done
            PlayScene.finishAchievementCheck(this.scene);

            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(PlayScene.TAG, "checkInGameAchievements() OK");
            }
        }
        catch (Exception ex) {
            // The exception text is logged here and then carried in the RuntimeException, with the
            // original kept as its cause.
            MisaTorLogger.error(PlayScene.TAG, "checkInGameAchievements() KO: " + ex);
            // Rethrow
            throw new RuntimeException("checkInGameAchievements() KO: " + ex, ex);
        }
    }

    /**
     * Completion needs no work because onBackground already calls the finish step itself.
     */
    @Override
    public final void onComplete() {
        // Nothing to do
    }
}
