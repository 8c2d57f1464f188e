/*
 * Callback for an operation: onSuccess, onError carrying the exception, and onFinished.
 */
package com.misator.games.megaflux.catalog;

public interface ResultCallback {

    void onSuccess();

    void onError(Exception exception);

    void onFinished();

}
