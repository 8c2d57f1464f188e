package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

/** The short names under which the game calls {@link AdBuddizInstance}. */
public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Activity activity) {
        AdBuddizInstance.getInstance().cacheAds(activity);
    }

    public void b(Activity activity) {
        AdBuddizInstance.getInstance().onStart(activity);
    }

    public void b() {
        AdBuddizInstance.getInstance().showAd();
    }
}
