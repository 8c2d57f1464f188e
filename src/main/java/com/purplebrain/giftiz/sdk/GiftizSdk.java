package com.purplebrain.giftiz.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.purplebrain.giftiz.sdk.request.AppLaunchRequest;
import com.purplebrain.giftiz.sdk.request.InAppPurchaseRequest;
import com.purplebrain.giftiz.sdk.request.MissionCompleteRequest;
import com.purplebrain.giftiz.sdk.request.TryNowUrlRequest;
import com.purplebrain.giftiz.sdk.util.DebugLog;
import com.purplebrain.giftiz.sdk.util.OfflineMissionStore;

/**
 * The SDK's entry points. The server's answer to the launch request (preferences
 * "GIFTIZ_SDK_PARAMETERS") switches each request on or off and spaces the launch and try-now
 * requests; until it has answered, every request is on and sent each time.
 */
public final class GiftizSdk {

    static final String PARAMETERS = "GIFTIZ_SDK_PARAMETERS";

    private static GiftizButtonListener delegate;
    private static Context context;
    /**
     * Activity whose mission request is under way, retries included. A pending mission is sent
     * again by refresh() only for another activity, for instance after the application restarted.
     */
    private static volatile Activity missionActivity;

    public static void setDelegate(GiftizButtonListener pDelegate) {
        delegate = pDelegate;
    }

    /** Off until the SDK is resumed once, and while the server has switched missions off. */
    public static boolean isEnabled() {
        Context current = context;
        return current != null && parameters(current).getBoolean("missionCompleteRequestActive", true);
    }

    public static void onResume(Activity activity) {
        context = activity.getApplicationContext();
        SharedPreferences parameters = parameters(activity);
        String frequencyKey = parameters.contains("user") ? "userKnownLaunchFreq" : "userUnknownLaunchFreq";
        if (parameters.getBoolean("launchRequestActive", true)
                && elapsed(parameters, "launchRequest", parameters.getInt(frequencyKey, 0))) {
            AppLaunchRequest request = new AppLaunchRequest();
            request.setActivity(activity);
            request.start();
        }
        if (elapsed(parameters, "tryNowUrlRequestTime", parameters.getInt("tryNowUrlFreq", 0))) {
            TryNowUrlRequest request = new TryNowUrlRequest();
            request.setActivity(activity);
            request.start();
        }
        refresh(activity);
    }

    public static void onPause(Activity activity) {
        DebugLog.log(activity, "onPause");
    }

    public static void inAppPurchase(Activity activity, float amountInEur) {
        if (parameters(activity).getBoolean("inAppPurchaseRequestActive", true)) {
            InAppPurchaseRequest request = new InAppPurchaseRequest();
            request.setActivity(activity);
            request.setAmount(amountInEur);
            request.start();
        }
    }

    public static void missionComplete(Activity activity) {
        if (parameters(activity).getBoolean("missionCompleteRequestActive", true)) {
            sendMission(activity);
        }
    }

    /**
     * Lets the delegate update the button, and sends a mission still pending in the offline store
     * unless this activity's request for it is under way.
     */
    public static void refresh(Activity activity) {
        if (delegate != null) {
            delegate.onButtonNeedsUpdate();
        }
        if (!OfflineMissionStore.isMissionComplete(activity)) {
            missionActivity = null;
        } else if (missionActivity != activity) {
            DebugLog.log(activity, "refresh : pending mission sent again");
            sendMission(activity);
        }
    }

    private static void sendMission(Activity activity) {
        missionActivity = activity;
        MissionCompleteRequest request = new MissionCompleteRequest();
        request.setActivity(activity);
        request.start();
    }

    /** True when at least the given number of minutes passed since the time stored under the key. */
    private static boolean elapsed(SharedPreferences parameters, String timeKey, int minutes) {
        return System.currentTimeMillis() - parameters.getLong(timeKey, 0L) >= minutes * 60000L;
    }

    static SharedPreferences parameters(Context pContext) {
        return pContext.getSharedPreferences(PARAMETERS, Context.MODE_PRIVATE);
    }
}
