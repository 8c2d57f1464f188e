/*
 * Background callback for a lost game. onBackground queues at most one achievement increment, the
 * one matching the scene's lose reason, and then flushes the sync queue through the activity.
 * onComplete re-enables achievements on the shared PlayScene and runs the deferred achievement
 * check, but only when loseGameOverPopup, which LoseDialogCallback creates, exists and is the
 * active scene.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.ads.model.AchievementType;
import com.misator.engine.market.BackgroundCallback;
import com.misator.games.megaflux.catalog.Achievement;

final class GameOverCallback implements BackgroundCallback {
    final PlayScene scene;

    GameOverCallback(PlayScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onBackground() {
        try {
            // check on defeat for achievements
            if (LoseReason.NEGAFLUX.equals(this.scene.loseReason)) {
                this.scene.syncController.queueAchievementIncrements(new AchievementType[]{Achievement.ACHIEV_LOSE_NEGAFLUX.getUnlockState()});
            }
            if (LoseReason.SHORTCIRCUIT.equals(this.scene.loseReason)) {
                this.scene.syncController.queueAchievementIncrements(new AchievementType[]{Achievement.ACHIEV_LOSE_SHORTCIRCUIT.getUnlockState()});
            }
            // sync
            this.scene.syncController.flushQueuedUpdates(this.scene.getActivity());
            if (MisaTorLogger.isDebugEnabled()) {
                MisaTorLogger.debugWithTag(PlayScene.TAG, "checkOnGameoverAchievements() OK");
            }
        } catch (Exception pException) {
            MisaTorLogger.error(PlayScene.TAG, "checkOnGameoverAchievements() KO: " + pException);
            // Every failure, checked or not, is logged and then rethrown wrapped, so callers of
            // onBackground only ever see a RuntimeException.
            throw new RuntimeException("checkOnGameoverAchievements() KO: " + pException, pException);
        }
    }

    @Override
    public final void onComplete() {
        synchronized (this.scene.achievementsEnabled) {
            this.scene.achievementsEnabled = true;
            // validate achievements
            if ((this.scene.loseGameOverPopup != null) && (this.scene.loseGameOverPopup.isActiveScene())) {
                PlayScene.checkDeferredAchievements(this.scene);
            }
        }
    }
}
