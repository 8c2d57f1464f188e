package com.purplebrain.giftiz.sdk;

/** State of the Giftiz button. */
public enum GiftizButtonStatus {
    ButtonInvisible, ButtonNaked, ButtonBadge, ButtonWarning
}
