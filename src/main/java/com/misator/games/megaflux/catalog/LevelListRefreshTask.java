/*
 * Runnable that calls LevelSyncer.submitRatingsSync with the held syncer and context, so that sync
 * runs on whatever thread executes this task.
 */
package com.misator.games.megaflux.catalog;

import android.content.Context;

final class LevelListRefreshTask implements Runnable {

        final LevelSyncer manager;
        private final Context context;

        LevelListRefreshTask(LevelSyncer manager, Context context) {
            this.manager = manager;
            this.context = context;
        }



        @Override
        public void run() {
            LevelSyncer.submitRatingsSync(manager, context);
        }
    }
