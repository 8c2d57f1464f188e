package com.purplebrain.giftiz.sdk;

import android.app.Activity;

/** The short names under which the game calls {@link GiftizSdk}. */
public final class b_2 {

    public static void a(Activity activity) {
        GiftizSdk.onResume(activity);
    }

    public static void b(Activity activity) {
        GiftizSdk.onPause(activity);
    }

    public static void a(Activity activity, float amountInEur) {
        GiftizSdk.inAppPurchase(activity, amountInEur);
    }

    public static void c(Activity activity) {
        GiftizSdk.missionComplete(activity);
    }
}
