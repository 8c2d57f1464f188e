/*
 * Listener whose a(pModifier, pItem) handles a won level unless a scene init is in progress. It
 * updates progress according to the level category, populates rewards, may set an ending for
 * random levels, checks win achievements and sends a Giftiz mission event for one challenge level.
 * It then shows a random win message through a chain of modifiers whose last step carries
 * WinFadeListener, which leads on to WinFadeEndTask.
 */
package com.misator.games.megaflux.scenes;

import com.purplebrain.giftiz.sdk.GiftizSdk;
import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.helpers.EngineUtils;
import com.misator.games.megaflux.R;
import com.misator.games.megaflux.StringResources;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.levels.data.CommunityLevelData;

final class WinSequenceListener implements org.andengine.c.a.j {
    final PlayScene scene;

    WinSequenceListener(PlayScene scene) {
        this.scene = scene;
    }

    @Override
    public final void a(Object obj) {
    }

    @Override
    public final void a(org.andengine.d.h.f pModifier, Object pItem) {
        // While initStarted is set, the whole win handling is skipped; SceneInitTask clears the
        // flag when an init finishes.
        if (!scene.initStarted.get()) {
            // increase progress
            boolean relaxRewardsLeft = false;
            if (LevelSource.CHALLENGE.equals(scene.levelCategory)) {
                scene.progress.finishLevel();
            } else if (LevelSource.RANDOM.equals(scene.levelCategory)) {
                scene.progress.recordStats();
                // relaxRewardsLeft records, before rewards are populated, whether any reward for
                // this difficulty was still unearned. It stays false outside RANDOM.
                relaxRewardsLeft = !scene.rewardManager.areAllEarnedForDifficulty(scene.levelCategory, scene.difficulty);
            } else if (LevelSource.COMMUNITY.equals(scene.levelCategory)) {
                scene.progress.refreshStats();
                // increase played count
                final CommunityLevelData communityLevel = scene.sessionManager.getCommunityLevelData(scene.levelIndex);
                communityLevel.nbPlayedToSubmit++;
                scene.sessionManager.updateCommunityLevelData(communityLevel);
            }

            scene.rewardManager.populateEntities(
                    scene.levelIndex,
                    scene.level.metadata.size,
                    scene.levelCategory,
                    scene.difficulty,
                    scene.getVertexBufferObjectManager());
            // The relax win that earns the last reward of its difficulty earns that difficulty's
            // ending.
            if (relaxRewardsLeft && scene.rewardManager.areAllEarnedForDifficulty(scene.levelCategory, scene.difficulty)) {
                // Example: a MEDIUM win that earns the last medium reward sets RAMDOM_MEDIUM. Any
                // difficulty other than EASY or MEDIUM, null included, maps to RANDOM_HARD.
                scene.ending = Difficulty.EASY.equals(scene.difficulty) ? EndingKind.RANDOM_EASY
                        : Difficulty.MEDIUM.equals(scene.difficulty) ? EndingKind.RAMDOM_MEDIUM : EndingKind.RANDOM_HARD;
            }
            scene.checkOnWinAchievements();
            // send giftiz event (mission only)
            if (LevelSource.CHALLENGE.equals(scene.levelCategory) && (scene.levelIndex == 3)) {
                GiftizSdk.missionComplete(scene.getActivity());
                if (MisaTorLogger.isInfoEnabled()) {
                    MisaTorLogger.infoWithTag(PlayScene.TAG, "onWin() Giftiz mission completed.");
                }
            }
            // show a random win message, then the end popup
            final double nbMinMoves = (double) (scene.level.metadata.size.getWidth() - 3) * 2;
            final int randomWinMsg = (int) Math.floor(Math.random() * nbMinMoves);
            // getResourceId is given StringResources, the win_msg_N name and
            // R.string.popup_end_win_title as its last argument.
            scene.winMessage.a(scene.getActivity().getString(EngineUtils.getResourceId(StringResources.class, "win_msg_" + randomWinMsg, R.string.popup_end_win_title)));
            EngineUtils.centerXInCamera(scene.winMessage);
            // a_(0.0f) and g(true) are applied before the modifier chain is attached.
            scene.winMessage.a_(0.0f);
            scene.winMessage.g(true);
            scene.winMessage
                    .a(new org.andengine.c.a.r(new org.andengine.c.a.p(new org.andengine.c.a.g(1.0f), new org.andengine.c.a.q(1.0f, 0.0f, 2.0f, org.andengine.d.h.a.b.a())), new org.andengine.c.a.c(1.0f), new org.andengine.c.a.p(new org.andengine.c.a.h(0.5f), new org.andengine.c.a.q(0.5f, 2.0f, 0.0f, org.andengine.d.h.a.d.a())), new org.andengine.c.a.c(0.5f, new WinFadeListener(this))));
        }
    }

}
