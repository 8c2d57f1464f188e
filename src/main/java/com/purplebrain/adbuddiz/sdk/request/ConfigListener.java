/*
 * Callback for ConfigUpdateRequest: first the status code, then the body on 200.
 */
package com.purplebrain.adbuddiz.sdk.request;

import org.json.JSONException;

public interface ConfigListener {
  void onResponseCode(int responseCode);

  void onContent(String content) throws JSONException;
}
