/*
 * Reports an app launch to the server and stores the settings it answers with. performRequest PUTs
 * the device id, the partner key and a stored first-launch flag as JSON. On HTTP 200 it saves
 * sampling frequencies, per-request on/off switches and, when the user is known, the user id in
 * the GIFTIZ_SDK_PARAMETERS preferences, then stamps the launch time. A 5xx answer throws so that
 * ApiRequest retries; 400 and 403 are only logged.
 */
package com.purplebrain.giftiz.sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.purplebrain.giftiz.sdk.util.DebugLog;
import com.purplebrain.giftiz.sdk.util.DeviceUuid;
import com.purplebrain.giftiz.sdk.util.PartnerKey;
import com.purplebrain.giftiz.sdk.util.StreamUtil;
import com.purplebrain.giftiz.sdk.util.UserSession;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppLaunchRequest extends ApiRequest {

    /**
     * Must be set through setActivity before start(); it supplies the preferences, device id and
     * partner key, and serves as the logging context.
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
        // The t parameter carries the current time, so each attempt uses a different URL.
        URL url = new URL("https://sdk.acme.example/resources/sdk/app_launch_v1?t=" + System.currentTimeMillis());
        HttpURLConnection connection = ApiRequest.openConnection(url);
        try {
        connection.setDoOutput(true);
        connection.setRequestMethod("PUT");
        connection.setRequestProperty("Content-Type", "application/json");
        JSONObject jsonToSend = new JSONObject();
        jsonToSend.put("d", DeviceUuid.get(activity));
        jsonToSend.put("pk", PartnerKey.get(activity));
        SharedPreferences preferences = activity.getSharedPreferences("GIFTIZ_SDK_STATE", Activity.MODE_PRIVATE);
        // Reads as true when the flag has never been stored.
        jsonToSend.put("f", preferences.getBoolean("alreadyHadGiftizAtFirstLaunch", true));
        OutputStreamWriter outputWriter = new OutputStreamWriter(connection.getOutputStream());
        outputWriter.write(jsonToSend.toString());
        outputWriter.close();
        DebugLog.log(activity, "appLaunch request - sent");

        // Blocks until the server answers, bounded by the read timeout set in openConnection.
        int httpResultCode = connection.getResponseCode();
        if (httpResultCode == HttpURLConnection.HTTP_OK) {
            String responseBody = StreamUtil.readString(openResponse(connection));
            JSONObject jsonResponseBody = new JSONObject(responseBody);
            // A missing key or a value of the wrong type throws JSONException, which run() treats
            // as a failure and retries.
            JSONObject jsonSamplings = jsonResponseBody.getJSONObject("sp");
            int userKnownLaunchFreq = jsonSamplings.getInt("k");
            int userUnknownLaunchFreq = jsonSamplings.getInt("u");

            // Each group of values is committed on its own, so if a later key is missing, the
            // groups already committed stay saved while the launch timestamp below is not written.
            Editor editor1 = activity.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Activity.MODE_PRIVATE).edit();
            editor1.putInt("userKnownLaunchFreq", userKnownLaunchFreq);
            editor1.putInt("userUnknownLaunchFreq", userUnknownLaunchFreq);
            editor1.commit();

            JSONObject jsonActiveParams = jsonResponseBody.getJSONObject("ap");
            boolean launchRequestActive = jsonActiveParams.getBoolean("l");
            boolean missionCompleteRequestActive = jsonActiveParams.getBoolean("m");
            boolean inAppPurchaseRequestActive = jsonActiveParams.getBoolean("i");

            Editor editor2 = activity.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Activity.MODE_PRIVATE).edit();
            editor2.putBoolean("launchRequestActive", launchRequestActive);
            editor2.putBoolean("missionCompleteRequestActive", missionCompleteRequestActive);
            editor2.putBoolean("inAppPurchaseRequestActive", inAppPurchaseRequestActive);
            editor2.commit();

            // "u" and "a" are read only when "uk" is true; a false value leaves any stored user
            // untouched.
            boolean userKnown = jsonResponseBody.getBoolean("uk");
            if (userKnown) {
                String user = jsonResponseBody.getString("u");

                Editor editor = activity.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Activity.MODE_PRIVATE).edit();
                editor.putString("user", user);
                editor.commit();

                UserSession.setUser(activity, user);

                boolean userAlreadyPointedGiftizAtFirstLaunch = jsonResponseBody.getBoolean("a");
                if (userAlreadyPointedGiftizAtFirstLaunch) {
                    UserSession.markAlreadyPointedAtFirstLaunch(activity);
                }
            }

            // Written last, so this timestamp changes only when every field above has parsed.
            Editor editor3 = activity.getSharedPreferences("GIFTIZ_SDK_PARAMETERS", Activity.MODE_PRIVATE).edit();
            editor3.putLong("launchRequest", new Date().getTime());
            editor3.commit();

            DebugLog.log(activity, "appLaunch request - OK !");

        } else if (httpResultCode == HttpURLConnection.HTTP_BAD_REQUEST) { // 400
            Log.e("GDK", "appLaunch request - HTTP_BAD_REQUEST : " + httpResultCode
                    + ". Mission Partner Key is invalid or Device UUID is null.");
        } else if (httpResultCode == HttpURLConnection.HTTP_FORBIDDEN) { // 403
            Log.e("GDK", "appLaunch request - HTTP_FORBIDDEN : " + httpResultCode
                    + ". Unauthorized Mission Partner Key.");
        } else if (httpResultCode >= 500) {
            throw new RequestException("appLaunch request - error, HTTP code : " + httpResultCode);
        }
        } finally {
            // Runs on success, after a logged error code, and when an exception is thrown.
            connection.disconnect();
        }

    }

}
