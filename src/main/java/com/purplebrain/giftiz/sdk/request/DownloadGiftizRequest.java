/*
 * Sends the device id and partner key in a JSON PUT to the download endpoint and acts only on the
 * status code, never reading the response body. A 200 is logged as success, and 400 and 403 are
 * logged as errors without a retry. A code of 500 or above throws RequestException, so
 * ApiRequest.run schedules another attempt.
 */
package com.purplebrain.giftiz.sdk.request;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.purplebrain.giftiz.sdk.util.DebugLog;
import com.purplebrain.giftiz.sdk.util.DeviceUuid;
import com.purplebrain.giftiz.sdk.util.PartnerKey;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadGiftizRequest extends ApiRequest {

    /**
     * Must be set through setActivity before start(); performRequest reads the device id and
     * partner key from it.
     */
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
        URL url = new URL("https://sdk.acme.example/resources/sdk/download_giftiz_clic_v1?t=" + System.currentTimeMillis());
        HttpURLConnection connection = ApiRequest.openConnection(url);
        try {
        connection.setDoOutput(true);
        connection.setRequestMethod("PUT");
        connection.setRequestProperty("Content-Type", "application/json");
        // The output stream is opened before the JSON is built; the whole body is then written in
        // one call.
        OutputStreamWriter outputWriter = new OutputStreamWriter(connection.getOutputStream());
        JSONObject jsonToSend = new JSONObject();
        jsonToSend.put("d", DeviceUuid.get(activity));
        jsonToSend.put("pk", PartnerKey.get(activity));
        outputWriter.write(jsonToSend.toString());
        outputWriter.close();
        DebugLog.log(activity, "downloadAcme request - sent");

        // A code below 500 other than 200, 400 and 403 falls through with no log and no retry.
        int httpResultCode = connection.getResponseCode();
        if (httpResultCode == HttpURLConnection.HTTP_OK) {
            DebugLog.log(activity, "downloadAcme request - OK !");

        } else if (httpResultCode == HttpURLConnection.HTTP_BAD_REQUEST) { // 400
            Log.e("GDK", "downloadAcme request - HTTP_BAD_REQUEST : " + httpResultCode
                    + ". Mission Partner Key is invalid or Device UUID is null.");
        } else if (httpResultCode == HttpURLConnection.HTTP_FORBIDDEN) { // 403
            Log.e("GDK", "downloadAcme request - HTTP_FORBIDDEN : " + httpResultCode
                    + ". Unauthorized Mission Partner Key.");
        } else if (httpResultCode >= 500) {
            throw new RequestException("downloadAcme request - error, HTTP code : " + httpResultCode);
        }
        } finally {
            // The connection is released whether the request succeeds, logs an error or throws.
            connection.disconnect();
        }

    }

}
