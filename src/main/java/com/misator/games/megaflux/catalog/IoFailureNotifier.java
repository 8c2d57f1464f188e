/*
 * Runnable that LevelStoreTask posts to its Handler when an IOException ends a level download, so
 * the callback's onFailure runs on the handler's thread.
 */
package com.misator.games.megaflux.catalog;

import java.io.IOException;

final class IoFailureNotifier implements Runnable {

        final LevelStoreTask task;
        private final LevelCallback callback;
        private final IOException exception;

        IoFailureNotifier(LevelStoreTask task, LevelCallback callback, IOException exception) {
            this.task = task;
            this.callback = callback;
            this.exception = exception;
        }

        @Override
        public void run() {
            callback.onFailure();
        }
    }
