/*
 * Reports a click on an ad to the server as a JSON POST. The caller sets the ad and placement id
 * first. performRequest then adds the publisher id from AdSettings and device details, sends the
 * body through the inherited post helper, and treats only server errors as failure.
 */
package com.purplebrain.adbuddiz.sdk.request;

import android.content.Context;
import android.os.Build;

import com.purplebrain.adbuddiz.sdk.AdBuddizInstance;
import com.purplebrain.adbuddiz.sdk.config.AdEntry;
import com.purplebrain.adbuddiz.sdk.display.device.CarrierInfo;
import com.purplebrain.adbuddiz.sdk.device.DeviceIds;
import com.purplebrain.adbuddiz.sdk.device.ScreenSize;
import com.purplebrain.adbuddiz.sdk.device.SdkVersion;
import com.purplebrain.adbuddiz.sdk.display.AdSettings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdClickRequest extends Request {
  private AdEntry ad;
  private String placementId;

  @Override
  protected final void performRequest() throws RequestException, IOException, JSONException {
    HttpURLConnection connection = null;
    try {
      long publisherId = AdSettings.getInstance().getConfig().publisherId;
      // The publisher id is appended to the path, so id 42 gives a path ending in /adClick/42.
      URL url = new URL("http://sdk.adserver.example/sdk/v1/adClick/" + publisherId);
      Context context = AdBuddizInstance.getInstance().getContext();
      JSONObject json = new JSONObject();
      json.put("p", placementId);
      // The ad must be set before the request runs, because its id is read here.
      json.put("i", ad.adId);
      json.put("a", DeviceIds.getAndroidId(context));
      json.put("w", DeviceIds.getWifiMac(context));
      json.put("c", CarrierInfo.getCountry(context));
      json.put("v", SdkVersion.getLevel());
      json.put("s", ScreenSize.diagonalInches(context));
      json.put("ma", Build.MANUFACTURER);
      json.put("mo", Build.MODEL);
      json.put("cp", Build.CPU_ABI);
      String content = json.toString();
      connection = post(url, content);
      int responseCode = connection.getResponseCode();
      // Only codes of 500 and above raise RequestException. Any lower code, 4xx included, is
      // accepted without error.
      if (responseCode >= 500) {
        throw new RequestException("Server Error : " + responseCode);
      }
    } finally {
      // The connection is closed even when building the body or reading the status throws.
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  public void setAd(AdEntry ad) {
    this.ad = ad;
  }

  public void setPlacementId(String placementId) {
    this.placementId = placementId;
  }
}
