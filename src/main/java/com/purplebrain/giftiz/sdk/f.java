package com.purplebrain.giftiz.sdk;

/** State of the Giftiz button. */
public enum f {
    ButtonInvisible, ButtonNaked, ButtonBadge, ButtonWarning
}
