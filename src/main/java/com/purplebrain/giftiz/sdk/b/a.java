package com.purplebrain.giftiz.sdk.b;

import com.purplebrain.giftiz.sdk.GiftizSdk;

/** Short name for {@link GiftizSdk#isEnabled()}. */
public final class a {

    public static boolean a() {
        return GiftizSdk.isEnabled();
    }
}
