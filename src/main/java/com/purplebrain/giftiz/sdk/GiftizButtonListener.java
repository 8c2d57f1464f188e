package com.purplebrain.giftiz.sdk;

/** Told when the Giftiz button should be brought up to date. */
public interface GiftizButtonListener {
    void onButtonNeedsUpdate();
}
