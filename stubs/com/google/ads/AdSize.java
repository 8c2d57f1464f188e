// Stand-in for AdMob's AdSize: the banner sizes the game asks for.
package com.google.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
