/*
 * Reports an in-app purchase amount to the server together with a checksum over it. performRequest
 * PUTs the device id, partner key, amount, a nonce and the checksum. computeSignature builds the
 * checksum by joining fixed strings with the amount, device id, partner key and nonce, hashing the
 * result twice with SHA-256 and Base64-encoding it. The nonce is fixed when the object is built,
 * so every retry of the same object sends the same nonce. Only a 5xx answer throws and causes a
 * retry.
 */
package com.purplebrain.giftiz.sdk.request;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.purplebrain.giftiz.sdk.util.DebugLog;
import com.purplebrain.giftiz.sdk.util.DeviceUuid;
import com.purplebrain.giftiz.sdk.util.PartnerKey;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.FROYO)
public final class InAppPurchaseRequest extends ApiRequest {

    /**
     * computeSignature reads this field as part of the message; performRequest resets it just
     * before each signature and then overwrites it with the result.
     */
    private String salt = "SALT_PLACEHOLDER_1";
    private String suffix = "SALT_PLACEHOLDER_2";

    /**
     * Taken once at construction and sent as t; nanoTime counts from an arbitrary origin and is
     * not a date.
     */
    private long nonce = System.nanoTime();
    /**
     * Must be set through setAmount before start(); it goes into the body and, as String.valueOf
     * text, into the signed message, so 1.99f becomes "1.99".
     */
    private float amount;

    private Activity activity;


    @Override
    protected Context getContext() {
        return activity;
    }


    public void setAmount(float amount) {
        this.amount = amount;
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    /**
     * Returns the text "error" instead of throwing when UTF-8 or SHA-256 is unavailable, so the
     * request is still sent.
     */
    private String computeSignature(String saltV1, long nonce) {
        // Base64(SHA-256(SHA-256(message))) where message = saltV1-amount-prefixSaltV1-uniqueID-salt-mp-prefixSaltV2-nonce-suffix
        String securityUid = DeviceUuid.get(activity);
        String securityMpId = PartnerKey.get(activity);
        String securityPrefixSaltV1 = "SALT_PLACEHOLDER_3";
        String securityPrefixSaltV2 = "SALT_PLACEHOLDER_4";

        String message = saltV1 + String.valueOf(amount) + securityPrefixSaltV1 + securityUid + salt + securityMpId + securityPrefixSaltV2 + nonce + suffix;

        byte[] resultBytes;
        String resultString;

        MessageDigest md1 = null;

        try {
            md1 = MessageDigest.getInstance("SHA-256");
            resultBytes = md1.digest(message.getBytes("UTF8"));
            // digest() resets md1 after the first call, so this line hashes the 32-byte first
            // digest again.
            byte[] finalBytes = md1.digest(resultBytes);
            // NO_WRAP keeps the 44-character result on one line with no trailing newline.
            resultString = new String(Base64.encode(finalBytes, Base64.DEFAULT|Base64.NO_WRAP));
        } catch(UnsupportedEncodingException e) {
            resultString = "error";
        } catch(NoSuchAlgorithmException nsae) {
            resultString = "error";
        }

        return resultString;
    }


    @Override
    protected void performRequest() throws RequestException, IOException, JSONException {
        URL url = new URL("https://sdk.acme.example/resources/sdk/in_app_purchase_v1?t=" + System.currentTimeMillis());

        HttpURLConnection connection;
        connection = ApiRequest.openConnection(url);
        connection.setDoOutput(true);
        connection.setRequestMethod("PUT");
        connection.setRequestProperty("Content-Type", "application/json");
        OutputStreamWriter outputWriter = new OutputStreamWriter(connection.getOutputStream());
        JSONObject jsonToSend = new JSONObject();
        jsonToSend.put("d", DeviceUuid.get(activity));
        jsonToSend.put("pk", PartnerKey.get(activity));
        jsonToSend.put("a", amount);
        // Must come before computeSignature, which reads this field; resetting it on every run
        // stops a retry from signing with the previous result.
        salt = "SALT_PLACEHOLDER_6";
        String salt_second_version = "SALT_PLACEHOLDER_5";
        // From here the field holds the signature, which is sent below as c.
        salt = computeSignature(salt_second_version, nonce);
        jsonToSend.put("c", salt);
        jsonToSend.put("t", nonce);
        outputWriter.write(jsonToSend.toString());
        outputWriter.close();

        DebugLog.log(activity, "inAppPurchase request - sent");
        // A code below 500 other than 200, 400 and 403 ends the request with no log and no retry.
        int httpResultCode = connection.getResponseCode();
        if (httpResultCode == HttpURLConnection.HTTP_OK) {
            DebugLog.log(activity, "inAppPurchase request - OK !");
        } else if (httpResultCode == HttpURLConnection.HTTP_BAD_REQUEST ) { // 400
            Log.e("GDK", "inAppPurchase request - HTTP_BAD_REQUEST : " + httpResultCode
                    + ". Mission Partner Key is invalid or other problem. Please contact Acme team.");
        } else if (httpResultCode == HttpURLConnection.HTTP_FORBIDDEN) { // 403
            Log.e("GDK", "inAppPurchase request - HTTP_FORBIDDEN : " + httpResultCode
                    + ". InApp is not active.");
        } else if (httpResultCode >= 500) {
            throw new RequestException("inAppPurchase request - error, HTTP code : " + httpResultCode);
        }
    }
}
