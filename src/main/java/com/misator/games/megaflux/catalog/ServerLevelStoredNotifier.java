/*
 * Runnable that LevelStoreTask posts after a downloaded level passes its MD5 check, is written and
 * flagged onDevice; it calls onSuccess.
 */
package com.misator.games.megaflux.catalog;

final class ServerLevelStoredNotifier implements Runnable {

        final LevelStoreTask task;
        private final LevelCallback callback;

        ServerLevelStoredNotifier(LevelStoreTask task, LevelCallback callback) {
            this.task = task;
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.onSuccess();
        }
    }
