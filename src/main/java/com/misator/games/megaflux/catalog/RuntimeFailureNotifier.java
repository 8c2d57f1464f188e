/*
 * Runnable that LevelStoreTask posts to its Handler when a non-IO exception ends a store,
 * including its own checks, so onFailure runs on the handler's thread.
 */
package com.misator.games.megaflux.catalog;

final class RuntimeFailureNotifier implements Runnable {

        final LevelStoreTask task;
        private final LevelCallback callback;
        private final RuntimeException exception;

        RuntimeFailureNotifier(LevelStoreTask task, LevelCallback callback, RuntimeException exception) {
            this.task = task;
            this.callback = callback;
            this.exception = exception;
        }

        @Override
        public void run() {
            callback.onFailure();
        }
    }
