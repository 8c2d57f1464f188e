/*
 * Records a user's new rating for a community level and queues the change for the server. It loads
 * the level from the syncer's database, stores the new rating and adds the difference to the
 * pending ratingToSubmit total. It then saves the record, updates the grid-rated achievement when
 * the rating changed, and finally calls LevelSyncer.submitRatingsSync.
 */
package com.misator.games.megaflux.catalog;

import android.content.Context;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.ads.model.AchievementType;
import com.misator.games.megaflux.levels.data.CommunityLevelData;

final class RatingSubmitTask implements Runnable {

        final LevelSyncer manager;
        private final int levelId;
        private final int newRating;
        private final Context context;

        RatingSubmitTask(LevelSyncer manager, int pLevelId, int pNewRating, Context pContext) {
            this.manager = manager;
            this.levelId = pLevelId;
            this.newRating = pNewRating;
            this.context = pContext;
        }

        @Override
        public void run() {
            synchronized (this) {
                try {
                    final CommunityLevelData lLevelData = manager.database.getCommunityLevelData(levelId);
                    final int lOldRating = lLevelData.userRating;
                    lLevelData.userRating = newRating;
                    final int lOldRatingToSubmit = lLevelData.ratingToSubmit;
                    // ratingToSubmit collects unsent changes. From rating 3 with 0 pending, a new
                    // rating of 5 makes it 0+(5-3)=2; changing to 4 before any sync gives
                    // 2+(4-5)=1.
                    lLevelData.ratingToSubmit += newRating - lOldRating;
                    manager.database.updateCommunityLevelData(lLevelData);
                    if (MisaTorLogger.isDebugEnabled()) {
                        MisaTorLogger.debugWithTag(LevelSyncer.TAG, "setUserRatingAndSubmit(pLevelData.id='" + lLevelData.levelId +
                                "', pNewRating='" + newRating + "') OK: " +
                                "rating: " + lOldRating + "->" + newRating + " " +
                                "ratingToSubmit: " + lOldRatingToSubmit + "->" + lLevelData.ratingToSubmit);
                    }
                    // update the rating achievement only when the rating changed
                    if (lOldRating != newRating) {
                        // Achievement progress is the ratings count from the database, read after
                        // the save above.
                        manager.helper.updateAchievements(manager.database.getCommunityLevelRatingsCount(),
                                new AchievementType[] {Achievement.ACHIEV_GRIDRATED.getUnlockState()});
                    }
                    // The sync is called even when the rating did not change.
                    LevelSyncer.submitRatingsSync(manager, context);
                } catch (final Exception e) {
                    if (MisaTorLogger.isInfoEnabled()) {
                        MisaTorLogger.logError(LevelSyncer.TAG,
                                "setUserRatingAndSubmit(pLevelId='" + levelId + "', pNewRating='" + newRating + "') KO: " + e, e);
                    }
                    throw new RuntimeException(
                            "setUserRatingAndSubmit(pLevelId='" + levelId + "', pNewRating='" + newRating + "') KO: " + e, e);
                }
            }
        }
    }
