/*
 * Asks the server for a fresh configuration. performRequest sends device and app details as JSON
 * with PUT and reports the status code to the listener. On 200 it reads the body, ungzipping it
 * when the server marks it gzip, and passes the text to onContent. A listener must be set before
 * the request runs.
 */
package com.purplebrain.adbuddiz.sdk.request;

import android.content.Context;
import android.os.Build;

import com.purplebrain.adbuddiz.sdk.AdBuddizInstance;
import com.purplebrain.adbuddiz.sdk.display.device.CarrierInfo;
import com.purplebrain.adbuddiz.sdk.device.DeviceIds;
import com.purplebrain.adbuddiz.sdk.device.DisplayUtils;
import com.purplebrain.adbuddiz.sdk.device.ScreenSize;
import com.purplebrain.adbuddiz.sdk.device.SdkVersion;
import com.purplebrain.adbuddiz.sdk.display.AdLogger;
import com.purplebrain.adbuddiz.sdk.display.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigUpdateRequest extends Request {
  private ConfigListener listener;

  @Override
  protected final void performRequest() throws RequestException, IOException, JSONException {
    HttpURLConnection connection = null;
    try {
      URL url = new URL("http://sdk.adserver.example/sdk/v1/updateConf");
      Context context = AdBuddizInstance.getInstance().getContext();
      JSONObject json = new JSONObject();
      json.put("tm", DisplayUtils.getTimeZone(context));
      json.put("pk", DisplayUtils.getPackageName(context));
      json.put("a", DeviceIds.getAndroidId(context));
      json.put("w", DeviceIds.getWifiMac(context));
      json.put("c", CarrierInfo.getCountry(context));
      json.put("v", SdkVersion.getLevel());
      json.put("s", ScreenSize.diagonalInches(context));
      json.put("ma", Build.MANUFACTURER);
      json.put("mo", Build.MODEL);
      json.put("cp", Build.CPU_ABI);
      String content = json.toString();
      connection = Request.openConnection(url, "PUT");
      Request.writeContent(connection, content);
      int responseCode = connection.getResponseCode();
      // The listener receives every status code, before any body is read.
      listener.onResponseCode(responseCode);
      if (responseCode == 200) {
        InputStream input = connection.getInputStream();
        // Only a Content-Encoding of exactly "gzip" starts decompression. Otherwise the stream is
        // read as is.
        if ("gzip".equals(connection.getContentEncoding())) {
          input = new GZIPInputStream(input);
        }
        String response = StreamUtils.read(input);
        // A JSONException thrown by onContent propagates out of performRequest.
        listener.onContent(response);
      } else if (responseCode == 400) {
        AdLogger.log("Bad Request : missing Publisher Key");
      } else if (responseCode == 403) {
        AdLogger.log("Forbidden : unknown Publisher Key");
      } else if (responseCode >= 500) {
        throw new RequestException("Server Error : " + responseCode);
      }
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  public void setListener(ConfigListener listener) {
    this.listener = listener;
  }
}
