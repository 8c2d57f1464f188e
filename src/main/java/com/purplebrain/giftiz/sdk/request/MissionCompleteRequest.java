/*
 * Reports a completed mission to the server and keeps a pending marker until the server answers.
 * performRequest first sets missionComplete in the GIFTIZ_SDK_OFFLINE preferences and calls
 * OfflineMissionStore.refreshOnUiThread, then PUTs the device id and partner key. A 200 or 403
 * answer leads to OfflineMissionStore.clearMissionComplete. A 400, a 5xx or a thrown exception
 * skips that call.
 */
package com.purplebrain.giftiz.sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.purplebrain.giftiz.sdk.util.DebugLog;
import com.purplebrain.giftiz.sdk.util.DeviceUuid;
import com.purplebrain.giftiz.sdk.util.OfflineMissionStore;
import com.purplebrain.giftiz.sdk.util.PartnerKey;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public final class MissionCompleteRequest extends ApiRequest {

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
        // This local copy is used for the preference and OfflineMissionStore calls; the rest of
        // the method reads the field, which holds the same object.
        Activity activity = this.activity;

        // mark the mission as pending until the server acknowledges it
        Editor editor = activity.getSharedPreferences("GIFTIZ_SDK_OFFLINE", Activity.MODE_PRIVATE).edit();
        editor.putBoolean("missionComplete", true);
        // commit() writes synchronously, so the marker is stored before any network step that
        // could fail.
        editor.commit();
        OfflineMissionStore.refreshOnUiThread(activity);

        URL url = new URL("https://sdk.acme.example/resources/sdk/mission_complete_v1?t=" + System.currentTimeMillis());
        HttpURLConnection connection = ApiRequest.openConnection(url);
        connection.setDoOutput(true);
        connection.setRequestMethod("PUT");
        connection.setRequestProperty("Content-Type", "application/json");
        OutputStreamWriter outputWriter = new OutputStreamWriter(connection.getOutputStream());
        JSONObject jsonToSend = new JSONObject();
        jsonToSend.put("d", DeviceUuid.get(this.activity));
        jsonToSend.put("pk", PartnerKey.get(this.activity));
        outputWriter.write(jsonToSend.toString());
        outputWriter.close();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        DebugLog.log(this.activity, "missionComplete request - sent");

        // A 5xx throws RequestException, and ApiRequest.run retries; each retry sets the marker
        // again first.
        int httpResultCode = connection.getResponseCode();
        if (httpResultCode == HttpURLConnection.HTTP_OK) {
            // suppress entry in offline store
            OfflineMissionStore.clearMissionComplete(activity);
            DebugLog.log(this.activity, "missionComplete request - OK !");
        } else if (httpResultCode == HttpURLConnection.HTTP_BAD_REQUEST) { // 400
            // No clearMissionComplete call is made on 400, so the marker written at the start
            // stays.
            Log.e("GDK", "missionComplete request - HTTP_BAD_REQUEST : " + httpResultCode
                    + ". Mission Partner Key is invalid or Device UUID is null.");
        } else if (httpResultCode == HttpURLConnection.HTTP_FORBIDDEN) { // 403
            // suppress as server tells us the mission is not enabled
            OfflineMissionStore.clearMissionComplete(activity);

            Log.e("GDK", "missionComplete request - HTTP_FORBIDDEN : " + httpResultCode
                    + ". Mission is not active.");
        } else if (httpResultCode >= 500) {
            throw new RequestException("missionComplete request - error, HTTP code : " + httpResultCode);
        }
    }

}
