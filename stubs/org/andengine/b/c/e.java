// Stand-in for AndEngine's ScreenOrientation (obfuscated name): the fixed orientations, also usable as the real-named type.
package org.andengine.b.c;

public final class e extends org.andengine.engine.options.ScreenOrientation {
    public static final e LANDSCAPE_FIXED = new e("LANDSCAPE_FIXED");
    public static final e PORTRAIT_FIXED = new e("PORTRAIT_FIXED");

    private e(String pName) {
        super(pName);
    }
}
