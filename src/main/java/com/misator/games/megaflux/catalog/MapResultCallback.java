/*
 * Callback that receives a string-to-string result map on both success and failure.
 */
package com.misator.games.megaflux.catalog;

import java.util.Map;

public interface MapResultCallback {

    void onSuccess(Map<String, String> result);

    void onFailure(Map<String, String> result);
}
