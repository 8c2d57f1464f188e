package com.purplebrain.adbuddiz.sdk.display;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The encoding of the cached configuration file: Base64 of its UTF-8 text.
 */
public final class TextCodec {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    /** Returns null when the text is not in this encoding. */
    public static String decode(String encoded) {
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), UTF8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
