package com.misator.engine.market;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 codec of UTF-8 text, on one line (no wrap).
 */
public final class CodecUtils {
	private CodecUtils() {
	}

	public static String encode(final String pText) {
		return Base64.encodeToString(pText.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String decode(final String pEncoded) {
		return new String(Base64.decode(pEncoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
	}
}
