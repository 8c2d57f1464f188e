/*
 * Deletes a community level's JSON file from device storage. When the delete succeeds, it clears
 * the level's onDevice flag and saves the record through the syncer's database. The path comes
 * from LevelHelper.buildLevelFileName for the COMMUNITY source, the same path LevelStoreTask
 * writes to. The optional callback then runs on the thread executing this task.
 */
package com.misator.games.megaflux.catalog;

import com.misator.engine.MisaTorLogger;
import com.misator.engine.andengine.helpers.FileHelper;
import com.misator.games.megaflux.MegaFluxApplication;
import com.misator.games.megaflux.levels.LevelSource;
import com.misator.games.megaflux.levels.data.CommunityLevelData;

import java.io.File;

final class LevelRemovalTask implements Runnable {

        final LevelSyncer manager;
        private final CommunityLevelData levelData;
        private final Runnable callback;

        LevelRemovalTask(LevelSyncer manager, CommunityLevelData levelData, Runnable callback) {
            this.manager = manager;
            this.levelData = levelData;
            this.callback = callback;
        }



        @Override
        public void run() {
            try {
                // delete level json file on device
                final File lFile = FileHelper.getWritableFile(MegaFluxApplication.getInstance(),
                        LevelHelper.buildLevelFileName(LevelSource.COMMUNITY, levelData.levelId, false),
                        LevelSource.COMMUNITY.getAssets());
                // A missing file is not treated as an error: nothing is deleted, the database is
                // left unchanged and the callback still runs.
                if (lFile.exists()) {
                    final boolean lSuccess = lFile.delete();
                    // A failed delete only logs a warning; onDevice keeps its value, so the record
                    // still matches the file that remains.
                    if (!lSuccess) {
                        if (MisaTorLogger.isWarningEnabled()) {
                            MisaTorLogger.warn(LevelSyncer.TAG, "removeLevelFromStorage(id='" + levelData.levelId + "') " +
                                    "level couldn't be deleted: '" + lFile.getAbsolutePath() + "'");
                        }
                    } else {
                        // update the local DB
                        levelData.onDevice = false;
                        // The record is saved only after the file is gone, so onDevice=false never
                        // points at a file still on disk.
                        manager.database.updateCommunityLevelData(levelData);
                        if (MisaTorLogger.isDebugEnabled()) {
                            MisaTorLogger.debugWithTag(LevelSyncer.TAG, "removeLevelFromStorage(id='" + levelData.levelId + "') " +
                                    "level file deleted and DB updated: '" + lFile.getAbsolutePath() + "'");
                        }
                    }
                }
                // the callback runs even if the level file couldn't be deleted
                if (callback != null) {
                    callback.run();
                }
            } catch (final Exception e) {
                if (MisaTorLogger.isInfoEnabled()) {
                    MisaTorLogger.logError(LevelSyncer.TAG, "removeLevelFromStorage(id='" + levelData.levelId + "') KO: " + e, e);
                }
                throw new RuntimeException("storeLevelOnDevice(id='" + levelData.levelId + "') KO: " + e, e);
            }
        }
    }
