package com.misator.games.megaflux.scenes;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.market.BackgroundCallback;
import com.misator.games.megaflux.catalog.Achievement;

/**
 * Background task. It feeds the current progress counters to the achievement checker, submits the
 * results, and then marks the check as finished.
 */
final class CheckInGameAchievements implements BackgroundCallback {

    final PlayScene scene;

    CheckInGameAchievements(PlayScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onBackground() {
        try {
            // Each check takes one counter plus the unlock states of the achievements that counter
            // can unlock, tiered ones in ascending order.
            this.scene.achievementChecker.check(
                    this.scene.progress.turns,
                    Achievement.ACHIEV_XTURN_1.getUnlockState(),
                    Achievement.ACHIEV_XTURN_2.getUnlockState(),
                    Achievement.ACHIEV_XTURN_3.getUnlockState(),
                    Achievement.ACHIEV_XTURN_SAMEGAME.getUnlockState());
            // The play time checked next is in seconds, as added by the level timer, and is
            // truncated to int for the checker.
            this.scene.achievementChecker.check(
                    this.scene.progress.completions,
                    Achievement.ACHIEV_XCOMP_1.getUnlockState(),
                    Achievement.ACHIEV_XCOMP_2.getUnlockState(),
                    Achievement.ACHIEV_XCOMP_3.getUnlockState());
            // Time played
            this.scene.achievementChecker.check((int) this.scene.progress.playTime, Achievement.ACHIEV_XHOURSPLAYED
                    .getUnlockState());
            // Flux statistics
            if (this.scene.fluxUpdater != null) {
                // Flux counters exist only after a level has created the updater. Before that,
                // these achievements are skipped for this round.
                this.scene.achievementChecker.check(this.scene.fluxUpdater.getDestroyedCount(),
                        Achievement.ACHIEV_FLUXCONFLICT.getUnlockState());
                this.scene.achievementChecker.check(
                        this.scene.fluxUpdater.getInfectionCount(),
                        Achievement.ACHIEV_XPROC_1.getUnlockState(),
                        Achievement.ACHIEV_XPROC_2.getUnlockState(),
                        Achievement.ACHIEV_XPROC_3.getUnlockState());
                this.scene.achievementChecker.check(this.scene.fluxUpdater.getSuperfluxCount(),
                        Achievement.ACHIEV_CREATEGREEN.getUnlockState());
                this.scene.achievementChecker.check(this.scene.fluxUpdater.getCleanedCount(),
                        Achievement.ACHIEV_DESTROYVIRUS.getUnlockState());
                this.scene.achievementChecker.check(this.scene.fluxUpdater.getPendingCount(),
                        Achievement.ACHIEV_SAVEPROC.getUnlockState());
                this.scene.achievementChecker.check(this.scene.fluxUpdater.getProcessedCount(),
                        Achievement.ACHIEV_REVERSER.getUnlockState());
                this.scene.achievementChecker.check(this.scene.fluxUpdater.getHitCount(),
                        Achievement.ACHIEV_UNZIPPER.getUnlockState());
                this.scene.achievementChecker.check(this.scene.fluxUpdater.getSplitCount(),
                        Achievement.ACHIEV_HEATSINK.getUnlockState());
            }
            // Submit the achievements
            this.scene.achievementChecker.submit(this.scene.getActivity());
            // Done
            PlayScene.finishAchievementCheck(this.scene);

            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(PlayScene.TAG, "checkInGameAchievements() OK");
            }
        }
        catch (Exception ex) {
            // Any failure is logged and rethrown wrapped, so it skips the submit,
            // finishAchievementCheck and the success log, and propagates out of onBackground.
            MisaTorLogger.error(PlayScene.TAG, "checkInGameAchievements() KO: " + ex);
            // Rethrow
            throw new RuntimeException("checkInGameAchievements() KO: " + ex, ex);
        }
    }

    @Override
    public final void onComplete() {
        // Nothing to do
    }
}
