package com.purplebrain.giftiz.sdk;

/** The short name under which the game sets the {@link GiftizSdk} delegate. */
public final class a_2 {

    public static void setDelegate(e delegate) {
        GiftizSdk.setDelegate(delegate);
    }
}
