/*
 * Runnable that LevelStoreTask posts when the level file already exists and no request is sent; it
 * reports onSuccess on the handler's thread.
 */
package com.misator.games.megaflux.catalog;

final class ServerLevelAlreadyStoredNotifier implements Runnable {

        final LevelStoreTask task;
        private final LevelCallback callback;

        ServerLevelAlreadyStoredNotifier(LevelStoreTask task, LevelCallback callback) {
            this.task = task;
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.onSuccess();
        }
    }
