/*
 * Fetches a URL and a frequency with a GET that carries the device id and partner key as query
 * parameters. It stores both in the GIFTIZ_SDK_PARAMETERS preferences along with the fetch time.
 * The 200 body must be a JSON array holding the URL at element 0 and an integer frequency at
 * element 1. Only codes of 500 and above throw for a retry; every other non-200 code is ignored
 * without a log.
 */
package com.purplebrain.giftiz.sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.net.Uri;

import com.purplebrain.giftiz.sdk.util.DebugLog;
import com.purplebrain.giftiz.sdk.util.DeviceUuid;
import com.purplebrain.giftiz.sdk.util.PartnerKey;
import com.purplebrain.giftiz.sdk.util.StreamUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public final class TryNowUrlRequest extends ApiRequest {

    private Activity activity;


    @Override
    protected Context getContext() {
        return activity;
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    @Override
    protected void performRequest() throws RequestException, IOException, JSONException {
        // Uri.encode percent-escapes both values, so reserved characters in them cannot break up
        // the query string.
        URL url = new URL("https://sdk.acme.example/resources/sdk/try_now_url_v1?d=" + Uri.encode(DeviceUuid.get(activity)) + "&pk=" + Uri.encode(PartnerKey.get(activity)));
        HttpURLConnection connection = ApiRequest.openConnection(url);
        connection.setRequestMethod("GET");
        DebugLog.log(activity, "tryNowUrl request - sent");

        int httpResultCode = connection.getResponseCode();
        if (httpResultCode == HttpURLConnection.HTTP_OK) {
            String responseBody = StreamUtil.readString(openResponse(connection));
            JSONArray jsonResponseBody = new JSONArray(responseBody);
            // A body with fewer than two elements, or a non-integer at element 1, throws
            // JSONException, which ApiRequest.run retries.
            String tryNowUrl = jsonResponseBody.getString(0);
            int tryNowUrlFreq = jsonResponseBody.getInt(1);

            Editor editor = activity.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Activity.MODE_PRIVATE).edit();
            editor.putString("tryNowUrl", tryNowUrl);
            editor.putInt("tryNowUrlFreq", tryNowUrlFreq);
            editor.commit();

            // The time is committed after the URL and frequency, so it is written only once both
            // have been stored.
            Editor editor2 = activity.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Activity.MODE_PRIVATE).edit();
            editor2.putLong("tryNowUrlRequestTime", new Date().getTime());
            editor2.commit();

            DebugLog.log(activity, "tryNowUrl request - OK !");
        // Everything 500+ is an error code
        } else if (httpResultCode >= 500) {
            throw new RequestException("tryNowUrl request - error, HTTP code : " + httpResultCode);
        }

    }

}
