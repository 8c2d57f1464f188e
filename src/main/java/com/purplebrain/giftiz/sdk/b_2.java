package com.purplebrain.giftiz.sdk;

import android.app.Activity;

/**
 * The short name under which the game's purchase code reports a purchase to {@link GiftizSdk}. That
 * code stays as given; the rest of the game calls {@link GiftizSdk} by its name.
 */
public final class b_2 {

    public static void a(Activity activity, float amountInEur) {
        GiftizSdk.inAppPurchase(activity, amountInEur);
    }
}
