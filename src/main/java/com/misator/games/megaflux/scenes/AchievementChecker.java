/*
 * Reports the achievements for a won level in the background. onBackground picks a branch by the
 * scene's level source (challenge, random or community) and queues progress values and one-step
 * increments on the scene's sync controller. It then adds two checks that run for any source and
 * flushes the whole queue with the scene's activity. Each queued update pairs one value with one
 * to three achievement states, so every tier of a set, such as the three level-completed ones,
 * receives the same count. onComplete sets the scene's achievementsEnabled flag and, when the
 * level-end popup is the active scene, tells the scene that achievements are ready.
 */
package com.misator.games.megaflux.scenes;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.ads.model.AchievementType;
import com.misator.engine.market.BackgroundCallback;
import com.misator.games.megaflux.catalog.Achievement;
import com.misator.games.megaflux.catalog.LevelHelper;
import com.misator.games.megaflux.levels.Difficulty;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.levels.LevelTier;
import com.misator.games.megaflux.levels.data.RandomModeData;

import org.apache.commons.lang3.StringUtils;

final class AchievementChecker
  implements BackgroundCallback
{
  /**
   * Both callbacks read and feed this scene's progress, session, reward and sync state.
   */
  final PlayScene scene;

  AchievementChecker(PlayScene scene)
  {
    this.scene = scene;
  }

  /**
   * Any exception is logged and rethrown wrapped in a RuntimeException, so one failing query stops
   * the remaining queueing and skips the flush.
   */
  @Override
  public final void onBackground()
  {
    try
    {
      if (LevelSource.CHALLENGE.equals(this.scene.levelCategory))
      {
        // This block runs only on a first completion, so replaying a level already played adds
        // nothing to the completed, boss, secret and unlock-all counters.
        if (!this.scene.progress.previouslyPlayed)
        {
          this.scene.syncController.queueAchievementUpdates(1, new AchievementType[] { Achievement.ACHIEV_LEVELCOMPLETED_1.getUnlockState(), Achievement.ACHIEV_LEVELCOMPLETED_2.getUnlockState(), Achievement.ACHIEV_LEVELCOMPLETED_3.getUnlockState() });
          if (this.scene.levelHelper.isBossLevel(this.scene.levelIndex))
            this.scene.syncController.queueAchievementUpdates(1, new AchievementType[] { Achievement.ACHIEV_BOSSCOMPLETED_1.getUnlockState(), Achievement.ACHIEV_BOSSCOMPLETED_2.getUnlockState(), Achievement.ACHIEV_BOSSCOMPLETED_3.getUnlockState() });
          if (this.scene.levelHelper.isSecretLevel(this.scene.levelIndex))
            this.scene.syncController.queueAchievementIncrements(new AchievementType[] { Achievement.ACHIEV_FINISHSECRETLEVEL.getUnlockState() });
          if ((this.scene.rewardManager.areAllProcessorsEarned()) && (this.scene.rewardManager.areAllEarned(LevelSource.CHALLENGE)))
            this.scene.syncController.queueAchievementIncrements(new AchievementType[] { Achievement.ACHIEV_UNLOCKALLEDITOR.getUnlockState() });
        }
        // Session totals (best stars, perfects and best score over all challenge levels) are sent
        // as absolute values, so they are queued on every win, replays included.
        this.scene.syncController.queueAchievementUpdates(this.scene.sessionManager.getLevelTotalBestStarsChallenge(), new AchievementType[] { Achievement.ACHIEV_XSTARS_1.getUnlockState(), Achievement.ACHIEV_XSTARS_2.getUnlockState(), Achievement.ACHIEV_XSTARS_3.getUnlockState() });
        // This fires only on the win that first takes the level to three stars, e.g. previous 2
        // and now 3; a replay scoring 3 after a previous 3 is skipped.
        if ((this.scene.progress.getStars() == 3) && (this.scene.progress.previousStars < 3))
        {
          this.scene.syncController.queueAchievementUpdates(1, new AchievementType[] { Achievement.ACHIEV_XSTARS_DIFFGAME_1.getUnlockState(), Achievement.ACHIEV_XSTARS_DIFFGAME_2.getUnlockState(), Achievement.ACHIEV_XSTARS_DIFFGAME_3.getUnlockState() });
          if (this.scene.progress.newlyUnlocked)
            this.scene.syncController.queueAchievementIncrements(new AchievementType[] { Achievement.ACHIEV_UNLOCKXTREME.getUnlockState() });
        }
        if (this.scene.progress.isPerfect())
        {
          this.scene.syncController.queueAchievementUpdates(this.scene.sessionManager.getLevelTotalPerfectedChallenge(), new AchievementType[] { Achievement.ACHIEV_XPERFECTS_1.getUnlockState(), Achievement.ACHIEV_XPERFECTS_2.getUnlockState(), Achievement.ACHIEV_XPERFECTS_3.getUnlockState() });
          // The level counts as a perfected world only when the stars recorded for this level's
          // world equal exactly 10.
          if (this.scene.levelHelper.getWorldStars(LevelHelper.getWorldNumber(this.scene.levelIndex)) == 10)
            this.scene.syncController.queueAchievementIncrements(new AchievementType[] { Achievement.ACHIEV_PERFECTS_1WORLD.getUnlockState() });
        }
        this.scene.syncController.queueAchievementUpdates(this.scene.sessionManager.getLevelTotalBestScoreChallenge(), new AchievementType[] { Achievement.ACHIEV_XPOINTS_1.getUnlockState(), Achievement.ACHIEV_XPOINTS_2.getUnlockState(), Achievement.ACHIEV_XPOINTS_3.getUnlockState() });
        // The total above covers all challenge levels, while this update uses only this game's
        // score.
        this.scene.syncController.queueAchievementUpdates(this.scene.progress.getScore(), new AchievementType[] { Achievement.ACHIEV_XPOINTS_SAMEGAME_1.getUnlockState(), Achievement.ACHIEV_XPOINTS_SAMEGAME_2.getUnlockState(), Achievement.ACHIEV_XPOINTS_SAMEGAME_3.getUnlockState() });
        // The level's own tier chooses which single finish achievement receives the score; a tier
        // other than easy, hard or extreme queues none.
        if (LevelTier.EASY.equals(this.scene.level.metadata.difficulty))
          this.scene.syncController.queueAchievementUpdates(this.scene.progress.getScore(), new AchievementType[] { Achievement.ACHIEV_FINISHXS_1.getUnlockState() });
        else if (LevelTier.HARD.equals(this.scene.level.metadata.difficulty))
          this.scene.syncController.queueAchievementUpdates(this.scene.progress.getScore(), new AchievementType[] { Achievement.ACHIEV_FINISHXS_2.getUnlockState() });
        else if (LevelTier.EXTREME.equals(this.scene.level.metadata.difficulty))
          this.scene.syncController.queueAchievementUpdates(this.scene.progress.getScore(), new AchievementType[] { Achievement.ACHIEV_FINISHXS_3.getUnlockState() });
        if (this.scene.levelHelper.isBossLevel(this.scene.levelIndex))
          this.scene.syncController.queueAchievementUpdates(this.scene.progress.getScore(), new AchievementType[] { Achievement.ACHIEV_FINISHXS_BOSS.getUnlockState() });
      }
      else if (LevelSource.RANDOM.equals(this.scene.levelCategory))
      {
        // Random mode reads its totals from the session's random-mode data instead of the
        // per-level getters used by the other sources.
        RandomModeData randomData = this.scene.sessionManager.getRandomModeData();
        this.scene.syncController.queueAchievementUpdates(this.scene.progress.getScore(), new AchievementType[] { Achievement.ACHIEV_BESTSCORE_RELAX.getUnlockState() });
        if (this.scene.progress.isPerfect())
          this.scene.syncController.queueAchievementUpdates(randomData.totalPerfects, new AchievementType[] { Achievement.ACHIEV_PERFECTS_RELAX.getUnlockState() });
        this.scene.syncController.queueAchievementUpdates(randomData.totalStars, new AchievementType[] { Achievement.ACHIEV_STARS_RELAX.getUnlockState() });
        this.scene.syncController.queueAchievementUpdates(randomData.nbLevelFinished, new AchievementType[] { Achievement.ACHIEV_LVL_RELAX_1.getUnlockState(), Achievement.ACHIEV_LVL_RELAX_2.getUnlockState(), Achievement.ACHIEV_LVL_RELAX_3.getUnlockState() });
        // An unlock increment is queued only for easy, medium or hard; any other difficulty passes
        // through with nothing queued.
        if (this.scene.rewardManager.areAllEarnedForDifficulty(this.scene.levelCategory, this.scene.difficulty))
        {
          if (Difficulty.EASY.equals(this.scene.difficulty))
            this.scene.syncController.queueAchievementIncrements(new AchievementType[] { Achievement.ACHIEV_UNLOCKEASY.getUnlockState() });
          else if (Difficulty.MEDIUM.equals(this.scene.difficulty))
            this.scene.syncController.queueAchievementIncrements(new AchievementType[] { Achievement.ACHIEV_UNLOCKMEDIUM.getUnlockState() });
          else if (Difficulty.HARD.equals(this.scene.difficulty))
            this.scene.syncController.queueAchievementIncrements(new AchievementType[] { Achievement.ACHIEV_UNLOCKHARD.getUnlockState() });
        }
      }
      else if (LevelSource.COMMUNITY.equals(this.scene.levelCategory))
      {
        this.scene.syncController.queueAchievementUpdates(this.scene.progress.getScore(), new AchievementType[] { Achievement.ACHIEV_BESTSCORE_COMMUNITY.getUnlockState() });
        if (this.scene.progress.isPerfect())
          this.scene.syncController.queueAchievementUpdates(this.scene.sessionManager.getLevelTotalPerfectedCommunity(), new AchievementType[] { Achievement.ACHIEV_PERFECTS_COMMUNITY.getUnlockState() });
        this.scene.syncController.queueAchievementUpdates(this.scene.sessionManager.getLevelTotalBestStarsCommunity(), new AchievementType[] { Achievement.ACHIEV_STARS_COMMUNITY.getUnlockState() });
        this.scene.syncController.queueAchievementUpdates(this.scene.sessionManager.getLevelTotalFinishedCommunity(), new AchievementType[] { Achievement.ACHIEV_LVL_COMMUNITY_1.getUnlockState(), Achievement.ACHIEV_LVL_COMMUNITY_2.getUnlockState(), Achievement.ACHIEV_LVL_COMMUNITY_3.getUnlockState() });
      }
      // This compares the score's decimal text with "42", so it matches only a score of exactly
      // 42; this check and the next update run for every level source.
      if (StringUtils.equals(String.valueOf(this.scene.progress.getScore()), "42"))
        this.scene.syncController.queueAchievementIncrements(new AchievementType[] { Achievement.ACHIEV_42.getUnlockState() });
      this.scene.syncController.queueAchievementUpdates(this.scene.progress.getScore(), new AchievementType[] { Achievement.ACHIEV_SCORE_INFERIOR.getUnlockState() });
      // The flush comes after all queueing, so any update added below this line would not go out
      // with this batch.
      this.scene.syncController.flushQueuedUpdates(this.scene.getActivity());
      if (MisaTorLogger.isDebugEnabled())
        MisaTorLogger.debugWithTag(PlayScene.TAG, "checkOnWinAchievements() OK");
    }
    catch (Exception e)
    {
      MisaTorLogger.error(PlayScene.TAG, "checkOnWinAchievements() KO: " + e);
      throw new RuntimeException("checkOnWinAchievements() KO: " + e, e);
    }
  }

  /**
   * The flag is set under a lock on it; the ready callback runs only if the end popup exists and
   * is the active scene, and otherwise only the flag changes.
   */
  @Override
  public final void onComplete()
  {
    synchronized (this.scene.achievementsEnabled)
    {
      this.scene.achievementsEnabled = true;
      if ((this.scene.levelEndPopup != null) && (this.scene.levelEndPopup.isActiveScene()))
        PlayScene.onAchievementsReady(this.scene);
    }
  }
}
