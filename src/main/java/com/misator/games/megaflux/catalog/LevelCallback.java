/*
 * Success or failure callback that the LevelStoreTask notifiers invoke on its Handler.
 */
package com.misator.games.megaflux.catalog;

public interface LevelCallback {

    void onSuccess();

    void onFailure();
}
